/*
 * View contract that also receives the member details loaded on success.
 */
package kr.co.veldarix.cne.base;

import kr.co.veldarix.cne.model.Member;

public interface AuthBaseView<T> extends BaseView<T> {
    @Override
    void setPresenter(T presenter);

    void responseSuccessMemberDetail(Member member);
}
