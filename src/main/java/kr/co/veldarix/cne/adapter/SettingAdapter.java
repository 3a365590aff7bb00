/*
 * Fills each row of the settings list from the layout resource passed to the constructor. The
 * row's title is a string resource chosen by the setting's item type, and only the version row
 * also gets a value text, the current version name from SystemUtil.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.SettingRepository;
import kr.co.veldarix.cne.util.SystemUtil;

/**
 * Rows of the settings list: the open-source licence, the app version and, for members, the
 * withdrawal.
 */
public class SettingAdapter extends ArrayAdapter<SettingRepository.Setting> {
    /**
     * Layout id kept from the constructor, inflated by getView for each row that has no recycled
     * view to reuse.
     */
    private final int resource;

    public SettingAdapter(Context context, int resource, List<SettingRepository.Setting> settings) {
        super(context, resource, settings);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Reuses the recycled row when the list offers one. Passing attachToRoot false lets the
        // list attach the new view itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        TextView titleTextView = view.findViewById(R.id.setting_item_title_text_view);
        TextView valueTextView = view.findViewById(R.id.setting_item_value_text_view);
        SettingRepository.Setting setting = getItem(position);
        // A recycled row may still show the version name of the row it held before, so the value
        // is cleared first and set again only in the VERSION_INFORMATION case.
        valueTextView.setText("");
        switch (setting.getItemType()) {
            case OPEN_SOURCE_LICENSE:
                titleTextView.setText(R.string.setting_open_source_license);
                break;
            case VERSION_INFORMATION:
                titleTextView.setText(R.string.setting_version_information);
                valueTextView.setText(SystemUtil.getCurrentVersionName());
                break;
            case WITH_DRAW_FROM_MEMBER:
                titleTextView.setText(R.string.setting_with_draw_from_member);
                break;
        }
        return view;
    }
}
