/*
 * Shows the About screen: it sets the activity title, hides two shared menu entries, fills in the
 * version label and attaches one click listener to each button and card. onCreateView only
 * inflates the layout; onViewCreated then looks up the inflated views and wires them. Each
 * listener receives this fragment so it can reach the activity and the public view fields declared
 * here.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.ralrario.lsandroid.R;

import app.ads.ActivityFragment;

public class AboutFragment extends ActivityFragment {
    public AppCompatImageButton xdaButton;
    public AppCompatImageButton redditButton;
    public AppCompatImageButton facebookButton;
    public TextView versionName;
    public MaterialButton inviteFriendsButton;
    public MaterialCardView developerCard;
    public MaterialCardView changelogCard;
    public MaterialCardView translationCard;
    public Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentViewGroup,
                             Bundle savedInstanceState) {
        activity.setTitle(R.string.about);

        // Without this call onPrepareOptionsMenu below is not invoked for this fragment, so the
        // reboot and reset entries would stay visible.
        setHasOptionsMenu(true);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_about, parentViewGroup, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The reboot and reset-to-default actions do nothing on this screen, so they are hidden
        // before the superclass prepares the rest of the menu.
        menu.findItem(R.id.reboot_menu).setVisible(false);
        menu.findItem(R.id.action_reset_default).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups go through the activity rather than the passed view, so they only succeed
        // after the fragment's layout is part of the activity's hierarchy, which is the case once
        // onViewCreated runs.
        versionName = activity.findViewById(R.id.version_name);
        inviteFriendsButton = activity.findViewById(R.id.invite_friends);
        developerCard = activity.findViewById(R.id.paget96);
        changelogCard = activity.findViewById(R.id.changelog);
        translationCard = activity.findViewById(R.id.translation);
        xdaButton = activity.findViewById(R.id.xda_lspeed);
        redditButton = activity.findViewById(R.id.reddit);
        facebookButton = activity.findViewById(R.id.facebook_lspeed);

        // Formats the label as a "v" prefix followed by the version text, giving "v2.5".
        versionName.setText(String.format("v%s", "2.5"));

        inviteFriendsButton.setOnClickListener(new ShareAppListener(this));
        developerCard.setOnClickListener(new PlayStoreLinkListener(this));
        xdaButton.setOnClickListener(new ForumLinkListener(this));
        redditButton.setOnClickListener(new RedditLinkListener(this));
        facebookButton.setOnClickListener(new FacebookLinkListener(this));
        changelogCard.setOnClickListener(new ChangelogClickListener(this));
        translationCard.setOnClickListener(new TranslationLinkListener(this));

        // The developer card reacts to both gestures: a tap opens a store link and a long press
        // shows a toast.
        developerCard.setOnLongClickListener(new ToastLongClickListener(this));
    }
}
