/*
 * Runs the launch screen. It checks for an immediate in-app update, and then either forwards
 * straight to a post or plays a bundled splash video and opens MainActivity. A post id comes first
 * from the "_id" and "type" extras in onCreate, then from a Firebase dynamic link that is resolved
 * asynchronously. Both paths set the shared id and isVideo fields and call startViewPostActivity,
 * which opens the post only for a non-empty id that is not a video. When no link arrives, the
 * lookup fails, or the link yields no post to open, startVideo plays the clip and hands off to
 * MainActivity after 4800 ms.
 */
package com.pelritor.theniexpress.Connection;

import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.pelritor.theniexpress.Activity.ViewPostUpdatedActivity;
import com.pelritor.theniexpress.MainActivity;
import com.pelritor.theniexpress.R;

@SuppressWarnings("deprecation")
public class SplashActivity extends AppCompatActivity {
    VideoView videoView;
    /**
     * Post id taken from the launch extras or from a dynamic link; an empty id means there is no
     * post to open.
     */
    String id = "";
    /**
     * True when the id refers to a video, which stops startViewPostActivity from opening it as a
     * post.
     */
    boolean isVideo = false;
    /**
     * Request code that ties the update flow to its result in onActivityResult.
     */
    private static final int RC_APP_UPDATE = 100;
    private AppUpdateManager mAppUpdateManager;
    private String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features are fixed once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_splash);

        mAppUpdateManager = AppUpdateManagerFactory.create(this);
        // The update check is asynchronous and runs alongside the routing below. If an immediate
        // update is available and allowed, the Play update screen covers this activity.
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // Launch extras are handled before the dynamic-link lookup, so a non-video "_id" opens the
        // post at once.
        if (getIntent().hasExtra("_id")) {
            id = getIntent().getStringExtra("_id");
            System.out.println("----get id---" + id);
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
                // "type" is compared without regard to case, so "Video" also counts as a video.
                if (type.equalsIgnoreCase("video")) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            } else {
                type = "";
            }
            // Calling finish() inside does not end onCreate, so the video and the link lookup
            // below are still set up.
            startViewPostActivity();
        } else {
            id = "";
        }

        videoView = findViewById(R.id.videoView);
        // Builds an android.resource URI that points at the bundled raw clip, so that VideoView
        // can play it.
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/"
                + R.raw.daily_palakadu);
        videoView.setVideoURI(video);
        new MediaController(this).setAnchorView(videoView);

        getDynamicLinks();
    }

    /**
     * Receives install state updates for an update; when the state reaches DOWNLOADED, it offers
     * to install.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showCompletedUpdate();

            }
        }
    };

    /**
     * The snackbar stays until it is acted on, and its action asks the update manager to install
     * the downloaded update.
     */
    private void showCompletedUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "New App is Ready", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAppUpdateManager.completeUpdate();
            }
        });
        snackbar.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK for the update request, such as the user backing out,
        // shows a short "Cancel" toast.
        if (requestCode == RC_APP_UPDATE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Cancel", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolves a dynamic link from the launch intent. The callbacks run later, after onCreate has
     * returned, and the success listener is bound to this activity.
     */
    private void getDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new com.google.android.gms.tasks.OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // Null data means the intent carried no dynamic link, so the normal splash
                        // video plays.
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                        } else {
                            startVideo();
                        }

                        if (deepLink != null) {
                            // The checks run in this order, so a link whose text contains "video"
                            // takes the video branch even with an "id" parameter.
                            if (deepLink.toString().contains("video")) {
                                id = deepLink.getPath();

                                // The last path segment is the id. For example, path "/post/42"
                                // splits into "", "post" and "42", giving "42". split drops
                                // trailing empty segments, so a path of only "/" gives no id.
                                String ids[] = id.split("/");
                                id = ids.length == 0 ? "" : ids[ids.length - 1];
                                isVideo = true;
                                startViewPostActivity();
                            } else if (deepLink.getQueryParameter("id") != null) {
                                // For example, a link ending in "?id=42" opens post 42 as a
                                // regular post.
                                id = deepLink.getQueryParameter("id");
                                isVideo = false;
                                startViewPostActivity();
                            } else {
                                // Applies the same last-segment rule as the video branch, for
                                // links that have neither "video" in them nor an id parameter.
                                id = deepLink.getPath();

                                String ids[] = id.split("/");
                                id = ids.length == 0 ? "" : ids[ids.length - 1];
                                isVideo = false;
                                startViewPostActivity();
                            }
                            // A video or a link with no post id plays the splash as well.
                            if (!isFinishing()) startVideo();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed lookup falls back to the normal splash path.
                        startVideo();
                    }
                });
    }

    /**
     * Removing the background uncovers the video surface. After 4800 ms the runnable opens
     * MainActivity only if the clip is still playing. Once playback has been stopped, for example
     * by the back button, it returns without navigating.
     */
    private void startVideo() {
        videoView.start();
        videoView.setBackgroundDrawable(null);
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!videoView.isPlaying()) return;
                videoView.setBackgroundResource(R.drawable.splash_bg);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("name", "");
                startActivity(intent);
                // finish() removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        }, 4800);
    }

    /**
     * Opens the post only for a non-empty id that is not a video, passing it as
     * DYNAMIC_LINK_POST_ID, and then finishes the splash. Otherwise it does nothing and leaves the
     * splash to play its video.
     */
    private void startViewPostActivity() {
        if (!id.isEmpty() && !isVideo) {
            Intent intent = new Intent(this, ViewPostUpdatedActivity.class);
            intent.putExtra("DYNAMIC_LINK_POST_ID", id);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Stopping playback makes the pending startVideo runnable see the clip as not playing, so
        // MainActivity is not opened after the user has left.
        videoView.stopPlayback();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        videoView.resume();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If an immediate update was already started and the user comes back to this screen, the
        // update flow is started again with the same request code.
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, RC_APP_UPDATE);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
