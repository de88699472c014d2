/*
 * Home screen activity of the wallpaper app. Buttons open the wallpaper picker, more apps, rating,
 * settings and sharing, and a banner ad is shown from the application's ad manager. Pressing back
 * shows a full-page ad through the ad manager instead of the default back behaviour.
 */
package com.draverel.galaxy.note2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.two.bit.admanager.AdApplication;
import com.two.bit.admanager.Admanager;
import com.two.bit.admanager.Utils;

public  class Launcher extends Activity implements View.OnClickListener {

	Button setWallpaper,moreFree,rateApp,settings,share,featured;
	View gameView;
    Admanager admanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_launcher);

        //Initialize Buttons
        setWallpaper = initButton(R.id.setwallpaper);
        moreFree = initButton(R.id.morefree);
        rateApp = initButton(R.id.rate);
        settings = initButton(R.id.settings);
        share = initButton(R.id.share);



        // The Application must be an AdApplication, or this cast throws.
        this.admanager = ((AdApplication) getApplication()).getAdmanager();
        String bannerId=getResources().getString(R.string.banner_id);
        admanager.init_banner(this,null,bannerId);

	}

    /**
     * Looks up a button and sends its clicks to onClick.
     */
    private Button initButton(int id)
    {
        Button but = findViewById(id);
        but.setOnClickListener(this);
        return but;
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setwallpaper:
			setWallpaper(this);
			break;
		case R.id.morefree:
			Utils.moreapps(this, "SampleStudio");
			break;

		case R.id.settings:
			  this.startActivity(new Intent(this, Settings.class));
			break;
		case R.id.rate:
			Utils.rateThisApp(this);
			break;
		case R.id.share:
            String appname = getResources().getString(R.string.app_name);
            Utils.share(this,appname );
			break;
		}
	}
	


	public void setWallpaper(Activity activity) {
		Intent intent = new Intent();
		// From Jelly Bean on, the intent opens a preview of this wallpaper service directly. Older
		// versions open the general chooser, and a toast tells the user which wallpaper to pick.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			String pkg = GalaxyNoteInit.class.getPackage()
					.getName();
			String cls = GalaxyNoteInit.class
					.getCanonicalName();
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(pkg, cls));

		} else {
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			Toast.makeText(activity, "Set "+activity.getResources().getString(R.string.app_name)+" Wallpaper", Toast.LENGTH_LONG)
					.show();
		}

		activity.startActivityForResult(intent, 0);
	}

    @Override
    public void onBackPressed() {
        String fullpageId=getResources().getString(R.string.fullpage_id);
        // super.onBackPressed is not called, so this method does not close the activity itself.
        admanager.loadAds(this, null, null, fullpageId);
        admanager.onBackPressedAds(this);
    }

}
