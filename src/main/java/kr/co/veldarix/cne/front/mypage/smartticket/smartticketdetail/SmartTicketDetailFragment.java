/*
 * Renders one ticket page of the detail pager. newInstance stores a SmartTicketDetail in the
 * fragment arguments. onCreateView reads it back and hands the same object to the title, info and
 * barcode widgets. The barcode widget's expand click, carrying the ticket number, is forwarded to
 * the hosting SmartTicketDetailActivity.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets.SmartTicketBarcodeAreaView;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets.SmartTicketDetailTitleView;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets.SmartTicketInfoView;
import kr.co.veldarix.cne.model.SmartTicketDetail;

/**
 * One page of the smart ticket detail: the title with the state badge, the ticket's info and its
 * barcode; a tap on the barcode shows it large (SmartTicketDetailActivity.displayLandscapeBarcode).
 */
public class SmartTicketDetailFragment extends Fragment {

    /**
     * Bundle key used by newInstance to store the ticket and by onCreateView to read it back, so
     * both sides must use this one constant.
     */
    private static final String ARG_SMART_TICKET_DETAIL = "smartTicketDetail";

    /**
     * Build the fragment through this factory rather than the bare constructor. The system keeps
     * arguments when it recreates a fragment, but it does not keep fields, so the ticket survives
     * recreation only this way.
     */
    public static SmartTicketDetailFragment newInstance(SmartTicketDetail smartTicketDetail) {
        SmartTicketDetailFragment fragment = new SmartTicketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SMART_TICKET_DETAIL, smartTicketDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_smart_ticket_detail, container, false);
        // requireArguments throws when the fragment was made without arguments, so a fragment
        // built without newInstance fails here.
        SmartTicketDetail smartTicketDetail = requireArguments().getParcelable(ARG_SMART_TICKET_DETAIL);

        ((SmartTicketDetailTitleView) rootView.findViewById(R.id.smart_ticket_detail_title_view)).setSmartTicketDetail(smartTicketDetail);
        ((SmartTicketInfoView) rootView.findViewById(R.id.smart_ticket_info_view)).setSmartTicketDetail(smartTicketDetail);

        SmartTicketBarcodeAreaView barcodeAreaView = rootView.findViewById(R.id.smart_ticket_barcode_area_view);
        barcodeAreaView.setSmartTicketDetail(smartTicketDetail);
        barcodeAreaView.setOnBarcodeAreaListener(new SmartTicketBarcodeAreaView.OnBarcodeAreaListener() {
            @Override
            public void onBarcodeExpandClick(int ticketNo) {
                // The instanceof check skips the call when the fragment is detached, which makes
                // getActivity null, or when another activity hosts it.
                if (getActivity() instanceof SmartTicketDetailActivity) {
                    ((SmartTicketDetailActivity) getActivity()).displayLandscapeBarcode(ticketNo);
                }
            }
        });
        return rootView;
    }
}
