/*
 * Shows a screen of promotional links. Each tapped view calls promoLauncher, which maps the view's
 * id to a store listing or web address, opens it and logs a named analytics event. back returns to
 * the main screen with a fade and closes this activity.
 */
package com.syrazo.sademojis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;

public class Promotions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotions);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Starts the main activity and finishes this one so the promotions screen does not stay
     * underneath. The fade override follows finish to animate that switch.
     */
    public void back (View v) {
        Intent home = new Intent(this, MainActivity.class);
        FlurryAgent.onEvent("BackToApp", null);
        startActivity(home);
        finish();
        overridePendingTransition(R.anim.fadeon, R.anim.fadeoff);
    }

    /**
     * One handler serves every promo view, and the view's id picks both the URI and the event
     * name. An id with no case leaves the intent unused, so nothing opens and no event is logged.
     */
    public void promoLauncher(View v) {

        // A single VIEW intent is reused and only its data URI changes per case. The system then
        // picks the app that handles that URI's scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (v.getId()) {


            case R.id.exclusive:
                intent.setData(Uri.parse("https://list.example/signup"));
                startActivity(intent);
                
                FlurryAgent.onEvent("ExclusiveEmojis", null);
                break;

            case R.id.family:
                intent.setData(Uri.parse("market://details?id=com.syrazo.family"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Family", null);
                break;

            case R.id.dirty:
                intent.setData(Uri.parse("market://details?id=com.dirtyemojiapps.dirtyhd"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Dirty", null);
                break;

            case R.id.flirty:
                intent.setData(Uri.parse("market://details?id=com.dirtyemojiapps.flirty"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Flirty", null);
                break;

            case R.id.shady:
                intent.setData(Uri.parse("market://details?id=com.textsmileys.shady"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Shady", null);
                break;

            case R.id.animated:
                intent.setData(Uri.parse("market://details?id=com.syrazo.animated"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Animated", null);
                break;

            case R.id.silly:
                intent.setData(Uri.parse("market://details?id=com.textsmileys.silly"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Silly", null);
                break;

            case R.id.collections:
                intent.setData(Uri.parse("market://details?id=com.syrazo.collections"));
                startActivity(intent);
                
                FlurryAgent.onEvent("Collections", null);
                break;

            case R.id.emojistickers:
                intent.setData(Uri.parse("market://details?id=com.stickerworld.emojistickers"));
                startActivity(intent);
                
                FlurryAgent.onEvent("EmojiStickers", null);
                break;

            case R.id.textsmileys:
                intent.setData(Uri.parse("market://details?id=com.textsmileys"));
                startActivity(intent);
                
                FlurryAgent.onEvent("TextSmileys", null);
                break;

            case R.id.gangsta:
                intent.setData(Uri.parse("market://details?id=com.smartemoticons.gangsta"));
                startActivity(intent);
                
                FlurryAgent.onEvent("GangstaEmoticons", null);
                break;
        }

    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Tells the analytics agent when this screen stops.
        FlurryAgent.onEndSession(this);
    }

}
