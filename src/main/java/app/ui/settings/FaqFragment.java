/*
 * Fragment that shows the FAQ layout, sets the activity title and hides the reboot, settings and
 * reset-default menu items. It also attaches a TelegramClickListener to the live-support card.
 */
package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.card.MaterialCardView;
import com.ralrario.lsandroid.R;

import app.ads.ScriptActivity;

public class FaqFragment extends ScriptActivity {
    
    public MaterialCardView liveSupportCard;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        activity.setTitle(R.string.faq);
        // Without this, onPrepareOptionsMenu below is not called for this fragment and the three
        // items stay visible.
        setHasOptionsMenu(true);
        
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.reboot_menu).setVisible(false);
        menu.findItem(R.id.settings).setVisible(false);
        menu.findItem(R.id.action_reset_default).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
 
        // The card is found through the activity's view tree rather than through the view passed
        // in.
        liveSupportCard = activity.findViewById(R.id.live_support);
        
        liveSupportCard.setOnClickListener(new TelegramClickListener(this));
    }
    
}
