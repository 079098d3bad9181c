/*
 * Fragment showing the recommended page. It sets the title and hides the reboot, settings and
 * reset-default menu items. It then attaches a YoutubeChannelClickListener and a
 * PartnerWebsiteClickListener to its two cards.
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

public class RecommendedFragment extends ScriptActivity {
    public MaterialCardView droidMobileCard;
    public MaterialCardView gamerRomCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity.setTitle(getString(R.string.recommended));
        // Without this, onPrepareOptionsMenu below is not called and the three items stay visible.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_recommended, container, false);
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

        // Both cards are found through the activity's view tree rather than through the view
        // passed in. If findViewById returns null for either card, the setOnClickListener calls
        // below throw.
        droidMobileCard = activity.findViewById(R.id.droid_mobile_cardView);
        gamerRomCard = activity.findViewById(R.id.gamer_rom_cardView);
        
        droidMobileCard.setOnClickListener(new YoutubeChannelClickListener(this));
        gamerRomCard.setOnClickListener(new PartnerWebsiteClickListener(this));
    }
}
