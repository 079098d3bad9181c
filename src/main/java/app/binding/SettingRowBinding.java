/*
 * Holds the views of one settings row and builds that holder from an inflated row view. bind looks
 * up the five required children by ID and either returns a complete binding or throws, naming the
 * first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrario.lsandroid.R;

public final class SettingRowBinding {
    public final LinearLayout root;
    public final ImageView arrow;
    public final TextView description;
    public final View divider;
    public final ImageView optionsIcon;
    public final TextView title;

    public SettingRowBinding(LinearLayout root, ImageView arrow, TextView description, View divider, ImageView options, TextView title) {
        this.root = root;
        this.arrow = arrow;
        this.description = description;
        this.divider = divider;
        this.optionsIcon = options;
        this.title = title;
    }

    public static SettingRowBinding bind(View view){
        // missingId always holds the ID of the lookup in progress, so when a lookup returns null
        // it already names that view; if arrow and description are found but divider is not, the
        // message ends with the divider's resource name.
        int missingId = R.id.arrow;
        ImageView arrowView = view.findViewById(R.id.arrow);
        if(arrowView != null) {
            missingId = R.id.description;
            TextView descriptionView = view.findViewById(R.id.description);
            if(descriptionView != null) {
                missingId = R.id.divider;
                View dividerView = view.findViewById(R.id.divider);
                if(dividerView != null) {
                    missingId = R.id.options_icon;
                    ImageView optionsIcon = view.findViewById(R.id.options_icon);
                    if(optionsIcon != null) {
                        missingId = R.id.title;
                        TextView titleView = view.findViewById(R.id.title);
                        if(titleView != null) {
                            // The row root itself must be a LinearLayout, otherwise this cast
                            // throws ClassCastException.
                            return new SettingRowBinding((LinearLayout)view, arrowView, descriptionView, dividerView, optionsIcon, titleView);
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
