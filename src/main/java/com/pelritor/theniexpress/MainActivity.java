/*
 * Builds the home screen. On creation it registers a notification channel on newer Android,
 * subscribes to a messaging topic, links a tab strip to a pager, and starts two asynchronous
 * requests, one for categories and one for banners. A successful category reply fills
 * categoryListModels, adds one tab per category, and builds the pager adapter from a JSON copy of
 * that list. It also gives the drawer the same categories with a made-up "About" entry put first.
 * Drawer taps come back through getCategoryMenuPos, so drawer position n must always match tab
 * n-1.
 */
package com.pelritor.theniexpress;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pelritor.theniexpress.API.APIClient;
import com.pelritor.theniexpress.API.Interface.AdvertisementListInterface;
import com.pelritor.theniexpress.API.Interface.CategoryListInterface;
import com.pelritor.theniexpress.API.Interface.MenuItemInterface;
import com.pelritor.theniexpress.API.Model.AdvertisementListModel;
import com.pelritor.theniexpress.API.Model.CategoryListModel;
import com.pelritor.theniexpress.API.Model.YoutubeKeyModel;
import com.pelritor.theniexpress.API.Response.AdvertisementListResponse;
import com.pelritor.theniexpress.API.Response.CategoryListResponse;
import com.pelritor.theniexpress.Adapter.BannerPagerAdapter;
import com.pelritor.theniexpress.Adapter.HomeTabAdapter;
import com.pelritor.theniexpress.Adapter.NavigationDrawerAdapter;
import com.pelritor.theniexpress.Connection.PreferenceManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements MenuItemInterface {

    ImageView ivMenu,ivInfo,ivYoutube,pelritorIV;
    ViewPager viewpager;
    ProgressBar progressBar;
    TabLayout homeTL;
    ViewPager homeVP;
    Handler handler;
    Runnable runnable;
    TextView tvMobileNumber,tvOfficeNumber,tvMailId,tvwebsite,aboutTV;
    Button btDismiss;
    NavigationView navigationView;
    /**
     * The banner reply swaps in a new list here rather than refilling this one, so anyone holding
     * the old reference keeps the old list.
     */
    public ArrayList<AdvertisementListModel> advertisementListModels=new ArrayList<>();
    int scrollPosition = 0;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    RecyclerView rvNavigationMenu;
    String name = "home";

    /**
     * The drawer adapter gets this same list object at creation, so the drawer starts out sharing
     * it while it is still empty.
     */
    ArrayList<CategoryListModel>categoryListModels=new ArrayList<>();
    /**
     * This list holds the "About" entry at index 0 followed by every category, which is where the
     * one-position offset against the tabs comes from.
     */
    ArrayList<CategoryListModel>navigationCategoryModels=new ArrayList<>();
    HomeTabAdapter homeTabAdapter;

    BannerPagerAdapter bannerPagerAdapter;
    NavigationDrawerAdapter navigationDrawerAdapter;
    ArrayList<YoutubeKeyModel>youtubeKeyModels = new ArrayList<>();
    /**
     * A new dialog is built on each openInfoDialog call, and it is kept in a field so the click
     * listeners inside it can dismiss it.
     */
    Dialog infoDialog;
    int categoryMenuPos;

    String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //for create notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = "notification_channel";
            String channelName = "notification_channel";
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT));
        }

        //subscribe to the topic for push notifications
        FirebaseMessaging.getInstance().subscribeToTopic("general")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        task.isSuccessful();
                    }
                });


        ivMenu=findViewById(R.id.ivMenu);
        viewpager=findViewById(R.id.homeBannerViewPager);
        progressBar=findViewById(R.id.progressBar);
        homeVP=findViewById(R.id.homeVP);
        homeTL=findViewById(R.id.homeTL);
        drawerLayout=findViewById(R.id.drawerLayout);
        rvNavigationMenu=findViewById(R.id.rvNavigationMenu);
        navigationView=findViewById(R.id.navigationView);
        pelritorIV = findViewById(R.id.pelritorIV);

        // One page on each side of the visible category page is kept built, so swiping to a
        // neighbour does not rebuild it.
        homeVP.setOffscreenPageLimit(1);
        // Swiping the pager moves the tab indicator, and the tab listener below does the reverse,
        // so both always sit on the same index.
        homeVP.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(homeTL));
        homeTL.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                homeVP.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both requests return later through callbacks. The category handler uses
        // navigationDrawerAdapter, which is created just below, and it rebuilds the drawer once
        // the reply arrives.
        callCategoryList(homeTL);
        callAdvertisementList();

        navigationDrawerAdapter = new NavigationDrawerAdapter(categoryListModels,this,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvNavigationMenu.setLayoutManager(linearLayoutManager);
        rvNavigationMenu.setAdapter(navigationDrawerAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvNavigationMenu.addItemDecoration(dividerItemDecoration);

        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // START opens the drawer from the side where the layout reads from, which is left
                // for left-to-right languages.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        pelritorIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/"));
                startActivity(browserIntent);
            }
        });

    }

    /**
     * Shows the spinner and fetches the categories. Only a successful, non-empty body rebuilds the
     * tabs, the pager and the drawer. Every other outcome only hides the spinner: an unsuccessful
     * flag, an empty list (which also hides the tab strip), a null body that throws into the
     * catch, or a network failure.
     */
    private void callCategoryList(TabLayout homeTL) {
        progressBar.setVisibility(View.VISIBLE);
        CategoryListInterface service = APIClient.getClient().create(CategoryListInterface.class);
        Call<CategoryListResponse> call=service.callCategoryList();
        call.enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                try {
                    // response.body() is null for a non-2xx reply, so this line throws and the
                    // catch below only hides the spinner.
                    if (response.body().isSuccess()){
                        if (response.body().getCategory().size()>0){
                            categoryListModels.clear();
                            categoryListModels.addAll(response.body().getCategory());

                            // Tabs are added to whatever the strip already holds. The only call
                            // comes from onCreate, when the strip is still empty.
                            for (int i=0; i<categoryListModels.size(); i++){
                                homeTL.addTab(homeTL.newTab().setText(categoryListModels.get(i).getCategory()));
                            }

                            Gson gson = new Gson();
                            // The tab count, one per category, and a Gson JSON copy of the
                            // categories are passed in together. For example, 3 categories give a
                            // count of 3, and pager page i lines up with tab i.
                            homeTabAdapter = new HomeTabAdapter(getSupportFragmentManager(),homeTL.getTabCount(),gson.toJson(categoryListModels));
                            homeVP.setAdapter(homeTabAdapter);
                            homeVP.setCurrentItem(0);
                            progressBar.setVisibility(View.GONE);

                            // This made-up entry has no tab of its own, and that is why
                            // getCategoryMenuPos subtracts one for every other position.
                            CategoryListModel categoryListModel = new CategoryListModel();
                            categoryListModel.set__v(0);
                            categoryListModel.set_id("0");
                            categoryListModel.setCategory("About");

                            navigationCategoryModels.clear();
                            navigationCategoryModels.add(categoryListModel);
                            navigationCategoryModels.addAll(categoryListModels);

                            // The adapter was built around categoryListModels, which has no
                            // "About" entry, so its list field is replaced directly before the
                            // redraw is triggered.
                            navigationDrawerAdapter.navigationCategoryModels = navigationCategoryModels;
                            navigationDrawerAdapter.notifyDataSetChanged();

                        }else{
                            // The parameter homeTL hides the field of the same name. Here both
                            // point to the same view, and the qualifier makes the field explicit.
                            MainActivity.this.homeTL.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }else{
                        progressBar.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
                // On a network or conversion failure the tabs and drawer stay empty, and the user
                // gets no message.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the banners in homeBannerViewPager and saves them with PreferenceManager.
     */
    private void callAdvertisementList() {
        AdvertisementListInterface service = APIClient.getClient().create(AdvertisementListInterface.class);
        service.callAdvertisementList().enqueue(new Callback<AdvertisementListResponse>() {
            @Override
            public void onResponse(Call<AdvertisementListResponse> call, Response<AdvertisementListResponse> response) {
                try {
                    // A non-2xx reply has a null body. The exception that follows is swallowed and
                    // the banner pager is left as it was.
                    if (response.body().isSuccess()) {
                        advertisementListModels = response.body().getBanner();
                        // The banners are saved before they are shown, so the stored copy matches
                        // the list the pager displays.
                        PreferenceManager.setAdvertisementListData(MainActivity.this, advertisementListModels);
                        // A new adapter is made for each reply rather than refreshing an existing
                        // one.
                        bannerPagerAdapter = new BannerPagerAdapter(MainActivity.this, advertisementListModels);
                        viewpager.setAdapter(bannerPagerAdapter);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AdvertisementListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a new dialog on every call, fills the contact fields with fixed text, and makes each
     * field open the matching app.
     */
    private void openInfoDialog() {
        infoDialog=new Dialog(this);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        infoDialog.setContentView(R.layout.info_dailog);
        // Tapping outside does not close the dialog. The dismiss button and the YouTube icon close
        // it.
        infoDialog.setCanceledOnTouchOutside(false);
        infoDialog.show();
        tvMobileNumber=infoDialog.findViewById(R.id.tvMobileNumber);
        tvOfficeNumber=infoDialog.findViewById(R.id.tvOfficeNumber);
        tvMailId=infoDialog.findViewById(R.id.tvMailId);
        tvwebsite=infoDialog.findViewById(R.id.tvwebsite);
        btDismiss=infoDialog.findViewById(R.id.btDismiss);
        ivYoutube=infoDialog.findViewById(R.id.ivYoutube);

        tvMobileNumber.setText("+91 55555-01234");
        tvOfficeNumber.setText("+91 05555-012345");
        tvMailId.setText("contact@newsdesk.example");
        tvwebsite.setText("www.newsdesk.example");

        btDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
            }
        });

        tvMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read back from the view's text, so changing the text set above
                // also changes the number dialled. ACTION_DIAL only fills in the dialer and places
                // no call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tvMobileNumber.getText().toString(), null)));
            }
        });
        tvOfficeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tvOfficeNumber.getText().toString(), null)));
            }
        });
        tvMailId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a bare "mailto:" limits the chooser to email apps, and the
                // address travels in EXTRA_EMAIL.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tvMailId.getText().toString()});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "hi i need your help");

                startActivity(Intent.createChooser(emailIntent, "Email via..."));

            }
        });
        tvwebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsdesk.example"));
                startActivity(browserIntent);
            }
        });

        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before leaving, so it is gone when the user comes back
                // from YouTube.
                infoDialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(browserIntent);
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Every back press asks first. super.onBackPressed is not called, so only "Ok" ends the
        // activity, through finish().
        AlertDialog alertDialog=new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setMessage("Are you sure want to Quit App?");
        alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE,"Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Called by the drawer adapter with the tapped row's position in navigationCategoryModels. For
     * example, position 3 selects tab 2, the third category.
     */
    @Override
    public void getCategoryMenuPos(int catergoryMenuPos) {

        // position 0 is the "About" entry, the rest map to tabs
        if (catergoryMenuPos == 0){
            openInfoDialog();
        } else {
            homeTL.selectTab(homeTL.getTabAt(catergoryMenuPos-1));

        }

        // The drawer closes in both branches, including when the info dialog opens.
        drawerLayout.close();

    }
}
