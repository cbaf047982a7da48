/*
 * Result screen that shows the finished image with its path, offers sharing and carries ads.
 * onCreate loads a banner, replaces the VM policy, binds the views in bind and opens the rate
 * dialog at once. The image and paths come from Glob, so finalBitmap, url and file must be set
 * before this activity starts. The home button loads an interstitial and, once it is dismissed or
 * fails, restarts WebStudioApp_ThirdSplashActivity in a fresh task, while onClick serves the four
 * share buttons with one SEND intent.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cyrera.hdcemerablur.R;
import com.cyrera.hdcemerablur.other.Glob;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Banner created in onCreate and destroyed in onDestroy.
     */
    AdView adView;
    /**
     * Copied from Glob.url in bind; shown as text and opened by the full-screen view.
     */
    private String imagepath;
    private ImageView full_screen;
    private ImageView ivFacebook;
    private ImageView ivInsta;
    private ImageView ivMore;
    private ImageView ivWhatsapp;
    private ImageView iv_Share;
    private TextView ic_path;
    /**
     * Replaced on every home tap; only the instance held last is destroyed in onDestroy.
     */
    InterstitialAd interstitialAd;
    InterstitialAdListener interstitialAdListener;
    private ImageView txtHome;

    /**
     * Created with the activity on the main thread, so delayed posts run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_share);
        // The ad SDK is initialised before the banner is built and added to banner_container.
        AudienceNetworkAds.initialize(this);
        adView = new AdView(this, getResources().getString(R.string.fb_benner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        bind();
        rateDialog();
    }

    private void rateDialog() {
        // Not cancelable, so back does not dismiss it; only the close icon does, and opening the
        // store leaves it showing.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_layout_rate);
        dialog.setCancelable(false);
        ImageView ic_close = dialog.findViewById(R.id.ic_close);
        final ImageView emoji1 = (ImageView) dialog.findViewById(R.id.emoji1);
        final ImageView emoji2 = (ImageView) dialog.findViewById(R.id.emoji2);
        final ImageView emoji3 = (ImageView) dialog.findViewById(R.id.emoji3);
        final ImageView emoji4 = (ImageView) dialog.findViewById(R.id.emoji4);
        final ImageView emoji5 = (ImageView) dialog.findViewById(R.id.emoji5);
        // One animation is shared by all five emojis, and its start callback opens the store page,
        // so every emoji leads to the same listing; the 2000 ms duration only shapes the fade.
        final AlphaAnimation anim = new AlphaAnimation(0.0f, 10.0f);
        anim.setDuration(2000);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // The market: URI needs a store app; without one the ActivityNotFoundException
                // becomes a toast.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ShareActivity.this.getPackageName()));
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        emoji1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emoji1.startAnimation(anim);
            }
        });
        emoji2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emoji2.startAnimation(anim);
            }
        });
        emoji3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emoji3.startAnimation(anim);
            }
        });
        emoji4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emoji4.startAnimation(anim);
            }
        });
        emoji5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                emoji5.startAnimation(anim);
            }
        });
        ic_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((ImageView) dialog.findViewById(R.id.ic_rate)).setOnClickListener(new View.OnClickListener() {
            // The rate icon opens the same store page directly, without the animation.
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + ShareActivity.this.getPackageName()));
                try {
                    ShareActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ShareActivity.this.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Shown on every creation of the activity, before the user touches anything else.
        dialog.show();
    }

    private void bind() {
        // Glob.url must be non-null: it is shown as text and later wrapped in a File, whose
        // constructor rejects null.
        imagepath = Glob.url;
        iv_Share = findViewById(R.id.iv_Share);
        full_screen = (ImageView) findViewById(R.id.full_screen);
        full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 24 and up a StrictMode method is looked up and called through reflection;
                // if that fails the stack trace is printed and the view intent is still sent.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Intent viewIntent = new Intent();

                viewIntent.setAction(android.content.Intent.ACTION_VIEW);

                viewIntent.setDataAndType(Uri.fromFile(new File(imagepath)), "image/*");

                ShareActivity.this.startActivity(viewIntent);
            }
        });


        Log.i("hr", "bind: " + imagepath);
        txtHome = (ImageView) findViewById(R.id.txtHome);
        txtHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ad request starts 100 ms after the tap.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.fb_inter));
                        // Create the interstitial unit with a callback
                        interstitialAdListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            // Leaving for the splash screen happens only here and in onError, so
                            // navigation waits for the ad to close or fail; the flags clear the
                            // task so back does not return here.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Intent intent = new Intent(ShareActivity.this, WebStudioApp_ThirdSplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Intent intent = new Intent(ShareActivity.this, WebStudioApp_ThirdSplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }

                            // The ad is shown as soon as it loads; an exception from show is
                            // printed and nothing else happens.
                            @Override
                            public void onAdLoaded(Ad ad) {
                                try {
                                    ((InterstitialAd) ad).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        // The listener attached here drives everything after the load.
                        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());
                    }
                }, 100);
            }
        });
        // A null finalBitmap leaves the preview empty.
        iv_Share.setImageBitmap(Glob.finalBitmap);
        ic_path = (TextView) findViewById(R.id.ic_path);
        ic_path.setText("File Path :  " + imagepath);
        ivMore = (ImageView) findViewById(R.id.ivMore);
        // The four share icons use this activity as listener and are told apart by id in onClick.
        ivMore.setOnClickListener(this);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivInsta = (ImageView) findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp = (ImageView) findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whether or not anything was shared.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The banner and the last interstitial are released with the screen.
        adView.destroy();
        // interstitialAd stays null until the home button is tapped, hence the check.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // One SEND intent carries the app name with its store link as text and Glob.file as a file
        // URI stream, built before the id is checked.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.TEXT", getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(Glob.file));
        // setPackage narrows the intent to one app; if it is not installed, startActivity throws
        // and the toast is shown instead.
        switch (v.getId()) {
            case R.id.ivFacebook:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivInsta:
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.ivMore:
                // The chooser lets the user pick any app that accepts the SEND intent.
                startActivity(Intent.createChooser(intent, "Share Image using"));
                return;
            case R.id.ivWhatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    return;
                }
            // Other ids leave the built intent unused.
            default:
                return;
        }
    }
}
