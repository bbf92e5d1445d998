/*
 * Hosts the GL game view and handles what surrounds it: user consent, ads, result and stone
 * sounds, dialogs and outside links. onCreate asks the consent service for a status. Both success
 * and failure post refreshConsentStatus to the main-thread handler, which sets the static
 * offlineMode and then posts onConsentReady to attach the GL view, start ads if allowed and load
 * the sound setting. GameSurfaceView reports user actions through the GameListener methods at the
 * end, and each one posts a runnable so dialogs, preferences and intents run on the main thread.
 * Sound pools are built in onResume and released in onPause; each dialog's builder field acts as
 * an "open" flag that every button and cancel handler resets to null.
 */
package com.cyrerel.gomoku;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowMetrics;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class MainActivity extends Activity implements GameSurfaceView.GameListener {

	/**
	 * Created only by loadBannerAd when ads are allowed, so it stays null in offline mode; hence
	 * the null checks in the lifecycle methods.
	 */
	private AdView bannerView;
	private InterstitialAd interstitialAd;

    /**
     * Each sound has its own one-stream pool, a sample id from load and a stream id used by stop
     * calls; the stream ids are not assigned in this class.
     */
    static SoundPool blackStoneSoundPool;
    static int blackStoneSoundId;
    static int blackStoneStreamId;

    static SoundPool whiteStoneSoundPool;
    static int whiteStoneSoundId;
    static int whiteStoneStreamId;

    static SoundPool winSoundPool;
    static int winSoundId;
    static int winStreamId;

    static SoundPool lossSoundPool;
    static int lossSoundId;
    static int lossStreamId;

    static SoundPool drawSoundPool;
    static int drawSoundId;
    static int drawStreamId;


    /**
     * True means no ads are requested or shown; written only by refreshConsentStatus, and false
     * until then.
     */
    static boolean offlineMode;
    private GameSurfaceView glView;
    RelativeLayout layout;
    /**
     * Counts calls to showInterstitialOrContinue, plus one extra each time an ad slot is skipped
     * for lack of a loaded ad; reset to 0 in onCreate.
     */
    public static int adShowCount;

    AlertDialog exitDialog;
    AlertDialog.Builder exitDialogBuilder;
    AlertDialog newGameDialog;
    AlertDialog.Builder newGameDialogBuilder;
	AlertDialog infoDialog;
	AlertDialog.Builder infoDialogBuilder;
	/**
	 * Bound to the main looper, so every runnable posted here runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable stopSoundRunnable = new Runnable() {
		@Override
		public void run() {
			stopPlayingSound();
		}
	};
	private final Runnable saveSoundRunnable = this::saveSoundPreference;
	private final Runnable newGameRunnable = this::showNewGameDialogIfNeeded;
	private final Runnable showInfoRunnable = this::showInfoIfNeeded;
	private final Runnable privacyRunnable = this::openPrivacyPolicy;
	private final Runnable developerRunnable = this::openDeveloperPage;
	/**
	 * Recomputed on each call to showInterstitialOrContinue; true means the game resumes right
	 * away instead of waiting for an ad callback.
	 */
	boolean continueGame = false;
	boolean glReady = false;
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main);
		layout = findViewById(R.id.layout);
        // Created here but not attached to the layout until onConsentReady runs.
        glView = new GameSurfaceView(this);
        adShowCount=0;
        glReady = false;

        // Request the consent status; both outcomes refresh the ad mode
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The third argument is the success listener and the fourth the failure listener; both end
        // in refreshConsentStatus, so the app continues whether or not the update succeeds.
        consentInformation.requestConsentInfoUpdate(this, params, this::scheduleRefresh, this::onConsentResult);
       
        
    }

    @Override
    public void onPause() {
		glView.onPause();
		if (!offlineMode && bannerView!=null) {
			bannerView.pause();
		}
        // Every pool is released here and rebuilt in onResume, so sounds are played only from
        // pools created in the current resumed period.
        if (blackStoneSoundPool!=null) {
            blackStoneSoundPool.release();
        }
        if (whiteStoneSoundPool!=null) {
            whiteStoneSoundPool.release();
        }
        if (winSoundPool!=null) {
            winSoundPool.release();
        }
        if (lossSoundPool!=null) {
            lossSoundPool.release();
        }
        if (drawSoundPool!=null) {
            drawSoundPool.release();
        }
        // Clearing the builders as well as dismissing the dialogs lets the back key and the
        // ...IfNeeded methods open fresh dialogs after the activity resumes.
        if (exitDialogBuilder != null) {
            exitDialogBuilder = null;
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
		if (infoDialogBuilder != null) {
			infoDialogBuilder = null;
		}
		if (infoDialog != null) {
			infoDialog.dismiss();
			infoDialog = null;
		}
		if (newGameDialogBuilder != null) {
			newGameDialogBuilder = null;
		}
		if (newGameDialog != null) {
			newGameDialog.dismiss();
			newGameDialog = null;
		}
    	super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();

		glView.onResume();
		if (!offlineMode && bannerView!=null) {
			bannerView.resume();
		}

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // With one stream per pool, each sound plays one instance at a time; load returns the
        // sample id at once, while decoding finishes in the background.
        blackStoneSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
        blackStoneSoundId = blackStoneSoundPool.load(this, 
				R.raw.pop0, 1);
        
        AudioAttributes audioAttributes0 = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        whiteStoneSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes0).setMaxStreams(1).build();
		whiteStoneSoundId = whiteStoneSoundPool.load(this, 
				R.raw.pop1, 1);

        AudioAttributes audioAttributes1 = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        winSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes1).setMaxStreams(1).build();
        winSoundId = winSoundPool.load(this, 
				R.raw.pop4, 1);

        AudioAttributes audioAttributes2 = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        lossSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes2).setMaxStreams(1).build();
        lossSoundId = lossSoundPool.load(this, 
				R.raw.pop3, 1);

        AudioAttributes audioAttributes3 = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        drawSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes3).setMaxStreams(1).build();
        drawSoundId = drawSoundPool.load(this, 
				R.raw.pop2, 1);
        

    }
    
    @Override
    public void onDestroy() {
		if (!offlineMode && bannerView!=null) {
			bannerView.destroy();
		}
		glView=null;
    	super.onDestroy();
    }
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Back presses are always consumed, so the activity finishes only through the exit dialog;
	    // a second press while the dialog is open does nothing.
	    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
	        if (exitDialogBuilder == null) {
	            showExitDialog();
	        }
	        return true;
	    }
	    return super.dispatchKeyEvent(event);
	}
	
	// Runs on the UI thread once the consent status is known.
	public void onConsentReady() {
        glReady = true;
        // Removing first keeps a repeated call from adding a view that already has a parent, which
        // addView rejects with an exception.
        layout.removeView(glView);
        layout.addView(glView);
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (!offlineMode) {
            // MobileAds.initialize runs on a new thread. The banner load is posted to the layout's
            // queue to run later on the UI thread, and the interstitial load starts at once.
            new Thread(MainActivity.this::initializeAds).start();
        }
        if (!offlineMode) {
            layout.post(new Runnable() {
                public void run() {
                    loadBannerAd();
                }
            });

            loadInterstitialAd();
        }
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        glView.setGameListener(this);
        loadSoundPreference();

	}

    ConsentInformation consentInformation;

    private void scheduleRefresh() {
        handler.post(refreshRunnable);
    }

    private final Runnable refreshRunnable = this::refreshConsentStatus;

    // Consent status 1 enables ads; statuses 2, 0 and 3 keep the app ad-free.
    public void refreshConsentStatus() {

        // Any status value other than the four listed leaves offlineMode unchanged (false on first
        // run), and onConsentReady is still posted.
        if (consentInformation.getConsentStatus() == 1) {
            offlineMode = false;
        } else if (consentInformation.getConsentStatus() == 2 || consentInformation.getConsentStatus() == 0 || consentInformation.getConsentStatus() == 3) {
            offlineMode = true;
        }


        layout.post(this::onConsentReady);
    }

    /**
     * The form error is ignored; a failed update falls back on whatever status consentInformation
     * already reports.
     */
    private void onConsentResult(FormError formError) {

        handler.post(refreshRunnable);
    }

    private static void onAdsInitialized(InitializationStatus initializationStatus) {

    }

    private void initializeAds() {
        MobileAds.initialize(this, MainActivity::onAdsInitialized);
    }

    private void loadBannerAd() {
		// Checked again because this runs from a posted runnable.
		if (!offlineMode) {
			bannerView = new AdView(this);
			bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layout.addView(bannerView, layoutParams);

			// The size is set before loadAd, as the banner needs a size before its first request.
			AdSize adSize = getAdSize();
			bannerView.setAdSize(adSize);
			AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.loadAd(adRequest);
		}
    }

    //Calculate banner ad size
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidth;
        //Build.VERSION_CODES.R = 30
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = this.getWindowManager().getCurrentWindowMetrics();
            Rect windowBounds = windowMetrics.getBounds();
            adWidth = windowBounds.width();
        } else {
            adWidth = displayMetrics.widthPixels;
        }

        // The width is converted from pixels to density-independent units with truncation, e.g. a
        // 1080 px window at density 2.75 gives (int) 392.7 = 392.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth / displayMetrics.density));
    }

    public void loadSoundPreference() {
        // The preference file and key are both "prefSound", and mode 0 makes the file private. The
        // current soundEnabled value is the default, so it stays unchanged when nothing has been
        // saved.
        SharedPreferences settings = getSharedPreferences("prefSound", 0);
        GameSurfaceView.soundEnabled = settings.getBoolean("prefSound", GameSurfaceView.soundEnabled);
    }

    public void stopPlayingSound() {
        // The else-if chain stops at most one stream: the first playing flag wins, in the order win,
        // loss, draw.
        if (GameSurfaceView.winSoundPlaying && winSoundPool!=null){
            winSoundPool.stop(winStreamId);
        } else if (GameSurfaceView.lossSoundPlaying && lossSoundPool!=null) {
            lossSoundPool.stop(lossStreamId);
        } else if (GameSurfaceView.drawSoundPlaying && drawSoundPool!=null) {
            drawSoundPool.stop(drawStreamId);
		}
		showInterstitialOrContinue();
	}

	public void saveSoundPreference() {
		SharedPreferences settings = getSharedPreferences("prefSound", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("prefSound", GameSurfaceView.soundEnabled);
		// apply writes to disk in the background and does not report failure.
		editor.apply();
	}

	public void openDeveloperPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
		startActivity(intent);
	}

	public void openPrivacyPolicy() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://studio.example/privacypolicy.html"));
		startActivity(intent);
	}

	public void loadInterstitialAd() {
		if (!offlineMode) {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(InterstitialAd interstitialAd) {
					MainActivity.this.interstitialAd = interstitialAd;
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							MainActivity.this.interstitialAd = null;
							// Ads show only at counts 1 and 5. After the first ad is dismissed,
							// the count is still 1, so another ad is loaded; the call below raises
							// it to 2 and resumes the game. After the ad at 5 is dismissed, no new
							// ad is loaded.
							if (adShowCount < 5) {
								loadInterstitialAd();
							}
							showInterstitialOrContinue();
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// A failed show does not load a new ad; the call below raises the
							// count and resumes the game.
							MainActivity.this.interstitialAd = null;
							showInterstitialOrContinue();
						}

						@Override
						public void onAdShowedFullScreenContent() {
						}
					});
				}

				@Override
				public void onAdFailedToLoad(LoadAdError loadAdError) {
					// With no loaded ad, the next ad slot is skipped and the game simply
					// continues.
					MainActivity.this.interstitialAd = null;
				}
			});
		}
    }

	/**
	 * When an ad is shown, continueGame stays false and the game resumes only when a dismiss or
	 * show-failure callback calls this method again. A skipped slot adds one extra to the count.
	 * For example, with no ad at count 1 the count becomes 2, so the slot at 5 comes one call
	 * sooner. A skip at 5 makes the count 6, and no later call matches an ad slot.
	 */
	public void showInterstitialOrContinue() {
		continueGame = false;
		adShowCount++;
		if (!offlineMode && adShowCount == 1) {
			if (interstitialAd == null) {
				continueGame = true;
				adShowCount += 1;
			} else {
				interstitialAd.show(this);
			}
		} else if (!offlineMode && adShowCount == 5) {
			if (interstitialAd == null) {
				continueGame = true;
				adShowCount += 1;
			} else {
				interstitialAd.show(this);
			}
		} else {
			continueGame = true;
		}
		if (continueGame) {
			glView.resumeAfterAd();
			requestGlRender();
		}
	}
    
	  private void showInfoDialog() {	
		  infoDialogBuilder = new AlertDialog.Builder(this);
		  infoDialogBuilder.setMessage(R.string.dialog_message_info);
          infoDialogBuilder.setPositiveButton(R.string.alert_dialog_ok, this::onInfoDialogOk);
          infoDialogBuilder.setOnCancelListener(this::onInfoDialogCancel);
          // Nothing is shown while the activity is finishing, but the builder stays set, so
          // showInfoIfNeeded will not retry until onPause clears it.
          if (!isFinishing()) {
              infoDialog = infoDialogBuilder.show();
          }
	  }

	private synchronized void requestGlRender() {
		glView.requestRender();
	}

	public void showInfoIfNeeded() {
		// A non-null builder means the info dialog is already open, so repeated requests do not
		// stack dialogs.
		if (infoDialogBuilder == null) {
			showInfoDialog();
		}
	}

	public void showExitDialog() {
		exitDialogBuilder = new AlertDialog.Builder(this);
		exitDialogBuilder.setMessage(R.string.dialog_message);
		exitDialogBuilder.setPositiveButton(R.string.alert_dialog_yes, this::onExitConfirm);
		exitDialogBuilder.setNegativeButton(R.string.alert_dialog_no, this::onExitCancel);
		exitDialogBuilder.setOnCancelListener(this::onExitDismiss);
		if (!isFinishing()) {
			exitDialog = exitDialogBuilder.show();
		}
	}

	public void showNewGameDialog() {
		newGameDialogBuilder = new AlertDialog.Builder(this);
		newGameDialogBuilder.setMessage(R.string.dialog_message_new);
		newGameDialogBuilder.setPositiveButton(R.string.alert_dialog_yes, this::onNewGameConfirm);
		newGameDialogBuilder.setNegativeButton(R.string.alert_dialog_no, this::onNewGameCancel);
		newGameDialogBuilder.setOnCancelListener(this::onNewGameDismiss);
		if (!isFinishing()) {
			newGameDialog = newGameDialogBuilder.show();
		}
	}

	public void showNewGameDialogIfNeeded() {
		if (newGameDialogBuilder == null) {
			showNewGameDialog();
		}
	}

	private void onInfoDialogOk(DialogInterface dialog, int which) {
		dialog.dismiss();
		infoDialogBuilder = null;
		infoDialog = null;
	}

	private void onInfoDialogCancel(DialogInterface dialog) {
		dialog.dismiss();
		infoDialogBuilder = null;
		infoDialog = null;
	}

	/**
	 * Only the win, draw and loss streams are stopped before finishing; the stone pools are left
	 * to onPause.
	 */
	private void onExitConfirm(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (winSoundPool!=null) {
			winSoundPool.stop(winStreamId);
		}
		if (drawSoundPool!=null) {
			drawSoundPool.stop(drawStreamId);
		}
		if (lossSoundPool!=null) {
			lossSoundPool.stop(lossStreamId);
		}
		exitDialogBuilder = null;
		exitDialog = null;
		finish();
	}

	private void onExitCancel(DialogInterface dialog, int which) {
		dialog.dismiss();
		exitDialogBuilder = null;
		exitDialog = null;
	}

	private void onExitDismiss(DialogInterface dialog) {
		dialog.dismiss();
		exitDialogBuilder = null;
		exitDialog = null;
	}

	private void onNewGameConfirm(DialogInterface dialog, int which) {
		dialog.dismiss();
		newGameDialogBuilder = null;
		newGameDialog = null;
		// Clears every result flag and the pending new-game flag, rewinds moveIndex to 0 and marks
		// the view not ready before asking for a redraw.
		GameState.boardShown = true;
		GameState.flagC = false;
		GameSurfaceView.playerWon = false;
		GameSurfaceView.computerWon = false;
		GameSurfaceView.gameDrawn = false;
		GameSurfaceView.resultShowing = false;
		glView.moveIndex = 0;
		GameSurfaceView.newGamePending = false;
		glView.ready=false;
		glView.requestRender();
	}

	private void onNewGameCancel(DialogInterface dialog, int which) {
		dialog.dismiss();
		newGameDialogBuilder = null;
		newGameDialog = null;
	}

	private void onNewGameDismiss(DialogInterface dialog) {
		dialog.dismiss();
		newGameDialogBuilder = null;
		newGameDialog = null;
	}

	/**
	 * Each listener callback only posts work, so it can be called from any thread; the action then
	 * runs on the main thread.
	 */
	@Override
	public void onInfoRequested() {
		handler.post(showInfoRunnable);
	}

	@Override
	public void onSaveSettingsRequested() {
		handler.post(saveSoundRunnable);
	}

	@Override
	public void onDeveloperRequested() {
		handler.post(developerRunnable);
	}

	@Override
	public void onNewGameRequested() {
		handler.post(newGameRunnable);
	}

	@Override
	public void onPrivacyRequested() {
		handler.post(privacyRunnable);
	}

	@Override
	public void onStopSoundRequested() {
		handler.post(stopSoundRunnable);
	}
	
    
}
