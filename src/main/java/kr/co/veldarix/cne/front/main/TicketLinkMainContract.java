package kr.co.veldarix.cne.front.main;

import android.content.Intent;
import android.net.Uri;

import kr.co.veldarix.cne.base.AuthBaseView;
import kr.co.veldarix.cne.model.MainFlashBanner;
import kr.co.veldarix.cne.model.Member;

/**
 * MVP 프레임워크 - View, Presenter 인터페이스 정의
 */
public interface TicketLinkMainContract {

	interface View extends AuthBaseView<Presenter> {

		@Override
		void setPresenter(Presenter presenter);

		/**
		 * 배너 데이터를 전달한다
		 */
		void launchMainFlashBanner(MainFlashBanner banner);

		/**
		 * app을 종료한다.
		 */
		void exitApplication();


		/**
		 * 스포츠 계정 재로그인을 시도한다.
		 */
		void startSportsClubLogin(boolean isAutoLogout);

		/**
		 * 스포츠 계정 로그인 화면을 띄운다.
		 */
		void launchSportsClubLoginActivity();

		/**
		 * 휴면 계정 해제 화면을 띄운다.
		 */
		void launchLiftSleepAccountActivity();

		/**
		 * 스포츠 계정 로그인 확인 다이얼로그
		 */
		void showConfirmDialogForSportsClubLogin();

		void showAlertDialog(String message);

		/**
		 * force exit 인 alert
		 *
		 * @param message Dialog Message
		 */
		void showAlertDialogWithForceExit(String message);

		/**
		 * Main Tab - 홈 Fragment 화면으로 전환한다.
		 */
		void replaceHomeFragment();

		void showToastMessage(String s);


		void openChromeCustomTab(String url);


        @Override
        void responseSuccessMemberDetail(Member member);
    }

	interface Presenter {

		/**
		 * onDestroy 시간에 CallBack 을 받기 위해 사용한다.
		 */
		void onDestroy();

		/**
		 * 스포츠 계정 재로그인을 시도한다.
		 */
		void startSportsClubLogin(boolean isAutoLogout);

		/**
		 * 메인 플래쉬 배너 조회
		 */
		void requestMainFlashBanner();

		/**
		 * Activity For Result Callback 처리
		 */
		void resultForActivity(int phase, int resultCode, Intent intent);

		/**
		 * NE 모듈 초기화
		 */
		void initializeNEModules(boolean useCache, boolean isHomeReload);

		/**
		 * AppGuard 초기화
		 */
		void initializeAppGuard();

		/**
		 * 앱 프로세스(Activity Stack)를 정리한다.
		 */
		void exitApplicationProcess();

		void onWindowFocusChanged();

		/**
		 * 네트워크 상태 확인자 기능 실행
		 */
		void setupNetworkStatusDetectReceiver();

		void openChromeCustomTab(String url);

		void openChromeCustomTab(Uri uri);

		void requestPushRead(String pushId);

		void onResume();

		void onPause();
	}
}
