/*
 * Runs the photo-frame editing screen. A picked photo is cut to a mask shape and placed on a
 * relative layout together with a chosen frame image, where clip arts and text stickers from other
 * screens can be added, and the whole layout is finally captured as one bitmap. onCreate wires the
 * views and ads, then ImageLoadTask takes Glob.bitmap, adds it as the first shape and attaches the
 * shape list. Results from the text, smiley, picker and crop screens come back through
 * onActivityResult and end in addStickerText, addClipArtByCategory or addShape. Shapes are
 * recorded by view id in the static ShapeRegistry.shapeItems, and selectedId plus shapeSelected
 * tell the shape list which entry to re-mask.
 */
package com.dorvirel.jackson.photoframe;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dorvirel.jackson.photoframe.adapter.BgListAdapter;
import com.dorvirel.jackson.photoframe.getter_setter.BgList;
import com.dorvirel.jackson.photoframe.other.ShapeItem;
import com.dorvirel.jackson.photoframe.other.ResourceIds;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;
import com.dorvirel.jackson.photoframe.other.ClipArt;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.dorvirel.jackson.photoframe.shape.ShapeView;
import com.dorvirel.jackson.photoframe.sticker.StickerTextView;
import com.dorvirel.jackson.photoframe.sticker.StickerView;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Listens for clicks on the add and back buttons, for frame taps from BgListAdapter through
 * BgItemClickListener, and for rewarded video events.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener, BgItemClickListener, RewardedVideoAdListener {
    /**
     * Toggled by each shape tap in ShapeClickListener. From its start of 1 it goes to 2, and the
     * next tap reaches 3, which wraps back to 1, so taps alternate 2, 1, 2, 1. Being static, the
     * value carries across instances.
     */
    public static int shapeMode = 1;
    /**
     * Static; set to the picked image's Uri just before the crop request starts.
     */
    public static Uri mImageCaptureUri;
    /**
     * Static copy of the last smiley position handed to addClipArtByCategory.
     */
    public static int pos;
    /**
     * Static dialog shown while the interstitial from ShapeAdapter loads, and dismissed when that
     * ad opens or fails. It is recreated in each onCreate, and ImageLoadTask uses a dialog of its
     * own instead.
     */
    public static ProgressDialog progressDialog;
    public DiscreteSeekBar opacitySeekBar;

    public FrameAdapter frameAdapter;
    public ShapeAdapter shapeAdapter;
    public StickerTextView stickerText;
    public ClipArt clipArt;
    public RelativeLayout editLayout;
    public LinearLayout navigationMenu;
    public LinearLayout shapeMenu;
    public ShapeView shapeView;
    public ImageView frameImage;
    public ImageView hiddenClickView;
    public RewardedVideoAd rewardedVideoAd;
    public ArrayList<Bitmap> frameBitmaps;
    public LinearLayout frameMenu;
    public RecyclerView frameRecycler;
    public RecyclerView shapeRecycler;
    public ImageView backShapeButton;
    public ImageView backFrameButton;
    public LinearLayout confirmButton;
    public LinearLayout frameButton;
    public LinearLayout opacityLayout;
    public LinearLayout shapeButton;
    public LinearLayout addButton;
    public LinearLayout stickerButton;
    /**
     * Set to the bitmap of the last added shape, and replaced by the tapped shape's original in
     * ShapeClickListener; makeEditableCopy copies from it.
     */
    public Bitmap originalBitmap;
    /**
     * Mutable copy made by makeEditableCopy; once it is non-null, later calls leave it as it is.
     */
    public Bitmap editableBitmap;
    /**
     * The mask scaled to the photo's size in the latest createMaskedBitmap pass; the shape list
     * sets it back to null after applying a mask.
     */
    public Bitmap maskOverlay;
    /**
     * Result of the latest createMaskedBitmap pass, which that method also returns; it only caches
     * the last pass.
     */
    public Bitmap maskBitmap;
    public InterstitialAd interstitialAd;
    /**
     * Position of the last tapped row in FrameAdapter, assigned just before showFrame runs for it.
     */
    public int selectedFramePos;
    /**
     * Mask index of the tapped shape, copied from its ShapeItem.
     */
    public int shapeIndex;
    public BgList currentBg;
    public BgListAdapter bgAdapter;
    /**
     * Keeps the vertical manager created in onCreate, which the frame list stops using once the
     * horizontal one replaces it.
     */
    public RecyclerView.LayoutManager layoutManager;
    public LinearLayout textButton;
    /**
     * These static helpers take the activity explicitly and forward to its field or to the
     * instance method of the same name, for use by the inner listeners and the load task.
     */
    public static InterstitialAd getInterstitialAd(EditActivity activity) {
        return activity.interstitialAd;
    }

    public static Bitmap captureView(EditActivity activity, View view) {
        return activity.captureView(view);
    }

    public static void addShape(EditActivity activity, Bitmap bitmap) {
        activity.addShape(bitmap);
    }



    public static void showFrame(EditActivity activity, int i) {
        activity.showFrame(i);
    }
    public static void initFrameList(EditActivity activity) {
        activity.initFrameList();
    }

    public static Bitmap createMaskedBitmap(EditActivity activity, int i, Bitmap bitmap) {
        return activity.createMaskedBitmap(i, bitmap);
    }

    public static void showRewardedVideo(EditActivity activity) {
        activity.showRewardedVideo();
    }

    public static void deselectAll(EditActivity activity) {
        activity.deselectAll();
    }

    /**
     * Hides the controls of every shape, clip art and sticker in the edit layout, but only once at
     * least one item has been added. The three flags are only ever set to true, so after the first
     * add every call makes the full pass.
     */
    public final void deselectAll() {
        if (hasSticker || hasShape || hasClipArt) {
            deselectShapes();
            deselectClipArts();
            hideStickerControls();
        }
    }

    /**
     * One BgList per frame resource, filled in onCreate in frameResIds order.
     */
    public ArrayList<BgList> bgList = new ArrayList<>();
    /**
     * Drawable ids for the frame list; each becomes one row of bgList, in this order.
     */
    public int[] frameResIds = {

            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6,
            R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10, R.drawable.frame11, R.drawable.frame12,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18,
            R.drawable.frame19, R.drawable.frame20, R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24,
            R.drawable.frame25, R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30,
            R.drawable.frame31, R.drawable.frame32, R.drawable.frame33, R.drawable.frame34, R.drawable.frame35, R.drawable.frame36,
            R.drawable.frame37, R.drawable.frame38, R.drawable.frame39, R.drawable.frame40, R.drawable.frame41, R.drawable.frame42,
            R.drawable.frame43, R.drawable.frame44, R.drawable.frame45, R.drawable.frame46, R.drawable.frame47, R.drawable.frame49,
            R.drawable.frame50


    };
    /**
     * Position passed to showFrame when the first image has loaded; it starts at 0.
     */
    public int frameIndex = 0;
    /**
     * Mask index for newly added shapes; it starts at 0, so addShape uses the first entry of
     * ResourceIds.shapeMasks.
     */
    public int shapeIndexTemp = 0;
    /**
     * Pre-incremented before use, so shape view ids run 1, 2, 3 and match the ids stored in
     * ShapeRegistry.shapeItems.
     */
    public int shapeIdCounter = 0;
    /**
     * Also pre-incremented, so clip art ids start at 1 too; they can equal shape ids because each
     * kind counts on its own.
     */
    public int clipArtIdCounter = 0;
    /**
     * Post-incremented, so the first text sticker gets id 0.
     */
    public int stickerIdCounter = 0;
    /**
     * Id of the shape tapped last, or -1 after a tap on empty layout space. The shape list
     * re-masks only the registry entry with this id.
     */
    public int selectedId = 0;
    /**
     * Set when a shape, clip art or text sticker is added; deselectAll does nothing while all
     * three are false.
     */
    public boolean hasShape = false;
    public boolean hasClipArt = false;
    public boolean hasSticker = false;
    /**
     * True from a tap on a shape until the next tap on layout space, a clip art or a sticker, or
     * until a clip art or sticker is added. The shape menu and the shape list both require it.
     */
    public boolean shapeSelected = false;
    /**
     * When true, applying a new mask also fires a click on hiddenClickView; it starts false.
     */
    public boolean autoClickHidden = false;

    /**
     * Called with a frame's drawable id through the BgItemClickListener that this activity passes
     * to BgListAdapter. It swaps the frame image directly, whereas showFrame works from
     * frameBitmaps.
     */
    public void onBgItemClick(int resId) {
        this.frameImage.setImageResource(resId);
    }

    /**
     * Results are handled only with RESULT_OK. Request 2 comes back from the text screen, 3
     * from the smiley screen, 5 from the image picker and 9 from the crop screen. The extra keys
     * read here must match the ones those screens put in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    // Missing extras fall back to the defaults given here: index 0, both effects
                    // off, and colour 0, which is fully transparent in ARGB. A missing TEXT extra
                    // gives null.
                    String text = intent.getStringExtra("TEXT");
                    int textColor = intent.getIntExtra("TEXT_COLOR", 0);
                    int typefacePos = intent.getIntExtra("TEXT_TYPEFACE_POS", 0);
                    int patternPos = intent.getIntExtra("TEXT_PATTERN_POS", 0);
                    boolean patternEnabled = intent.getBooleanExtra("TEXT_PATTERN_ENABLED", false);
                    int shaderPos = intent.getIntExtra("TEXT_SHADER_POS", 0);
                    boolean shaderEnabled = intent.getBooleanExtra("TEXT_SHADER_ENABLED", false);
                    addStickerText(text, textColor, typefacePos, patternPos, patternEnabled, shaderPos, shaderEnabled);
                }
            } else if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    // A result without the category extra passes null, and the first call on it in
                    // addClipArtByCategory throws inside its try, so nothing is added.
                    addClipArtByCategory(intent.getStringExtra("CATAGORY_NAME"), intent.getIntExtra("SELECT_SMILEY_POSITION", 0));
                }
            } else if (requestCode == 5) {
                // The picked image's file path is read from the "_data" column and decoded, at the
                // largest reduction that still covers the screen, into Glob.bitmap, which is null
                // if the file cannot be decoded. A provider that gives no path adds nothing.
                String selectedImagePath = ShapeRegistry.queryImagePath(getContentResolver(), intent.getData());
                if (selectedImagePath == null) {
                    return;
                }
                Glob.bitmap = ShapeRegistry.decodeSampledBitmapFromFile(selectedImagePath,
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                mImageCaptureUri = intent.getData();
                startActivityForResult(new Intent(this, CropActivity.class), 9);
            } else if (requestCode == 9) {
                // Adds Glob.bitmap as it stands when the crop screen returns; if it is null, it
                // goes through createMaskedBitmap's null branch.
                addShape(Glob.bitmap);

            }
        }
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);
        // The interstitial only gets its unit id here; it loads later, from the shape list.
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(false);
        // The rewarded video instance registers this activity as its listener and starts loading
        // at once, so it may be ready by the time the user confirms.
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
        // Must come after setContentView and before the recycler setup below and ImageLoadTask's
        // onPostExecute, which all use the bound fields.
        bindViews();
        // Hands over whatever Glob.bitmap holds now; a null there ends in an error toast rather
        // than a first shape.
        new ImageLoadTask(this, Glob.bitmap).execute(new Object[0]);
        this.shapeRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        this.shapeRecycler.setHasFixedSize(true);


        // This vertical manager is set on the frame list and scrolled, then replaced below by a
        // horizontal one, which is the manager the list ends up using.
        layoutManager = new LinearLayoutManager(this);

// Set initial position to the left
        frameRecycler.setLayoutManager(layoutManager);
        layoutManager.scrollToPosition(0);

        this.frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.frameRecycler.setHasFixedSize(true);

        // The activity is passed twice, as context and as the BgItemClickListener that receives
        // frame taps. The adapter is attached only after the loop has put every frame id into
        // bgList.
        this.bgAdapter = new BgListAdapter(this.bgList, this, this);
        // Each of the 49 ids in frameResIds becomes one BgList; currentBg ends up pointing at the
        // last one.
        for (int img_id : this.frameResIds) {

            this.currentBg = new BgList();
            this.currentBg.setImg_id(img_id);
            this.bgList.add(this.currentBg);
        }

        this.frameRecycler.setAdapter(this.bgAdapter);
    }

    public void onDestroy() {
        super.onDestroy();
        // The rewarded video is app-wide, so it lets go of this screen.
        this.rewardedVideoAd.setRewardedVideoAdListener(null);
        // ShapeRegistry.shapeItems is static and outlives this screen. A new instance restarts its
        // shape ids at 1, so clearing the list keeps old entries from matching new ids. Nothing
        // here runs when no shape was registered.
        if (ShapeRegistry.shapeItems.size() != 0) {
            ShapeRegistry.shapeItems.clear();
            this.frameBitmaps.clear();
            this.originalBitmap = null;
            this.editableBitmap = null;
            this.shapeSelected = false;
        }
    }

    public void onResume() {
        super.onResume();
        try {
            new FrameAdapter(this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back opens the start screen instead of closing this one; super is not called, so this
     * activity is not finished and stays underneath.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, StartingActivity.class));
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the rewarded video if it has loaded; otherwise only a long toast appears.
     */
    public final void showRewardedVideo() {
        if (this.rewardedVideoAd.isLoaded()) {
            this.rewardedVideoAd.show();
        } else if (!this.rewardedVideoAd.isLoaded()) {
            Toast.makeText(this, "No Video Found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests an ad for the unit id in R.string.rewrd_video_ad; its events arrive in the listener
     * callbacks below.
     */
    public final void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.rewrd_video_ad), new AdRequest.Builder().build());
    }

    /**
     * The listener callbacks take no action, so loading, showing and rewards leave the editing
     * state untouched.
     */
    public void onRewardedVideoAdLoaded() {
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoAdClosed() {
    }

    public void onRewarded(RewardItem rewardItem) {
    }

    public void onRewardedVideoAdLeftApplication() {
    }

    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onRewardedVideoCompleted() {
    }

    /**
     * Looks up every view field in activity_edit, so it has to run after setContentView. The add
     * button, both back buttons and the three menu layouts get this activity as their listener;
     * the other buttons and the edit layout get anonymous listeners of their own.
     */
    public final void bindViews() {
        this.frameImage = findViewById(R.id.imageFrame);
        this.editLayout = findViewById(R.id.relative_edit);
        this.frameRecycler = findViewById(R.id.recyclerViewFrame);
        this.shapeRecycler = findViewById(R.id.recyclerViewShape);
        this.navigationMenu = findViewById(R.id.layout_navigation_menu);
        this.shapeMenu = findViewById(R.id.layout_shape3);
        this.frameMenu = findViewById(R.id.layout_shape2);
        this.addButton = findViewById(R.id.btn_addNAVMENU);
        this.shapeButton = findViewById(R.id.btn_shapeNAVMENU);
        this.frameButton = findViewById(R.id.btn_frameNAVMENU);
        this.stickerButton = findViewById(R.id.btn_stickerNAVMENU);
        this.textButton = findViewById(R.id.btn_textNAVMENU);
        this.confirmButton = findViewById(R.id.btn_confirmNAVMENU);
        this.backShapeButton = findViewById(R.id.btn_back_shape);
        this.backFrameButton = findViewById(R.id.btn_back_frame);
        this.opacityLayout = findViewById(R.id.layout_opacity_shape);
        this.opacitySeekBar = findViewById(R.id.seekbar_opacity_shape);
        this.addButton.setOnClickListener(this);

        this.shapeButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                Log.d("TAG", "Shape Clicked...");
                Log.d("TAG", "get child count..." + EditActivity.this.editLayout.getChildCount());
                // A single child in the edit layout stops the shape menu with a hint; otherwise
                // the menu opens only while a shape is selected.
                if (EditActivity.this.editLayout.getChildCount() == 1) {
                    Log.d("TAG", "get child count..." + EditActivity.this.editLayout.getChildCount());
                    MDToast.makeText(EditActivity.this, "Please Add More Shape", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                    Log.d("TAG", "Shape Clicked..." + EditActivity.this.shapeSelected);
                } else if (EditActivity.this.shapeSelected) {
                    Log.d("TAG", "Shape Clicked..." + EditActivity.this.shapeSelected);

                    EditActivity.this.navigationMenu.setVisibility(View.GONE);
                    EditActivity.this.shapeMenu.setVisibility(View.VISIBLE);
                } else {


                    MDToast.makeText(EditActivity.this, "Please Tap to Select Image", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                }
            }
        });
        this.frameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditActivity.this.navigationMenu.setVisibility(View.GONE);
                EditActivity.this.frameMenu.setVisibility(View.VISIBLE);
            }
        });
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Log.d("TAG", "Sticker Clicked...");
                // Request 3 brings the chosen category and position back to onActivityResult.
                EditActivity.this.startActivityForResult(new Intent(EditActivity.this, SmileyActivity.class), 3);
            }
        });
        this.textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("TAG", "Text Clicked...");
                // Controls are hidden before the text screen opens, without the flag check that
                // deselectAll makes.
                EditActivity.this.deselectShapes();
                EditActivity.this.deselectClipArts();
                EditActivity.this.hideStickerControls();
                EditActivity.this.startActivityForResult(new Intent(EditActivity.this, AddtextActivity.class), 2);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.d("TAG", "Confirm menu Clicked...");
                // Builds the confirmation from native_dialoglayout. The builder is not cancelable,
                // so back and outside taps do nothing, and the user has to choose YES, which
                // captures and shares, or CANCEL.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
                View inflate = LayoutInflater.from(EditActivity.this).inflate(R.layout.native_dialoglayout, null);
                TextView textView = inflate.findViewById(R.id.txt_titleMessage);
                ((TextView) inflate.findViewById(R.id.txt_titleAlert)).setText(R.string.native_confirmationtitle);
                textView.setText(R.string.native_confirmmessage);
                builder.setView(inflate);
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new SaveClickListener(EditActivity.this));
                builder.setNegativeButton("CANCEL", new CancelClickListener(EditActivity.this));
                builder.show();
            }
        });
        this.backShapeButton.setOnClickListener(this);
        this.backFrameButton.setOnClickListener(this);
        // Setting this listener makes the three menu layouts clickable; their ids reach the
        // default case of onClick, so taps on them do nothing.
        this.navigationMenu.setOnClickListener(this);
        this.shapeMenu.setOnClickListener(this);
        this.frameMenu.setOnClickListener(this);
        // A tap on empty layout space hides the opacity bar and all item controls, clears the
        // shape selection and sets selectedId to -1.
        this.editLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                EditActivity.this.opacityLayout.setVisibility(View.GONE);
                EditActivity.this.deselectClipArts();
                EditActivity.this.deselectShapes();
                EditActivity.this.hideStickerControls();
                if (EditActivity.this.shapeMenu.getVisibility() == View.VISIBLE || EditActivity.this.frameMenu.getVisibility() == View.VISIBLE) {
                    EditActivity.this.navigationMenu.setVisibility(View.GONE);
                } else {
                    EditActivity.this.navigationMenu.setVisibility(View.VISIBLE);
                }
                EditActivity.this.shapeSelected = false;
                deselectAll(EditActivity.this);
                EditActivity.this.setSelectedId(-1);
                // Runs after the branch above, so the navigation menu ends up visible whichever
                // way that branch went.
                EditActivity.this.navigationMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Replaces frameBitmaps with a new list. It runs on ImageLoadTask's background thread, before
     * onPostExecute calls showFrame or checks the list size; until then the field is null.
     */
    public final void initFrameList() {
        this.frameBitmaps = new ArrayList<>();
        if (this.frameBitmaps.size() == 0) {
            for (int i = 0; i < 20; i++) {

            }
        }
    }

    public void setSelectedId(int i) {
        this.selectedId = i;
    }

    public int getSelectedId() {
        return this.selectedId;
    }

    /**
     * Handles the views that bindViews gave this activity as their listener. The request codes
     * match onActivityResult: 5 for the picker, 3 for smileys and 2 for text.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addNAVMENU: {
                Log.d("TAG", "ADD IMAGE Clicked...");
                // Picks from the internal-storage image collection; request 5 then goes through
                // the path lookup and the crop step in onActivityResult.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 5);
                return;
            }
            case R.id.btn_back_frame:
                Log.d("TAG", "back frame Clicked...");
                // Leaving the frame menu scrolls its list back to the first row, so the next
                // opening starts there.
                frameRecycler.scrollToPosition(0);
                this.frameMenu.setVisibility(View.GONE);

                this.navigationMenu.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_back_shape:
                // Leaving the shape menu scrolls its list back to the first row in the same way.
                this.shapeRecycler.scrollToPosition(0);
                this.shapeMenu.setVisibility(View.GONE);
                this.navigationMenu.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_confirmNAVMENU: {
                Log.d("TAG", "Confirm menu Clicked...");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                TextView textView = inflate.findViewById(R.id.txt_titleMessage);
                ((TextView) inflate.findViewById(R.id.txt_titleAlert)).setText(R.string.native_confirmationtitle);
                textView.setText(R.string.native_confirmmessage);
                builder.setView(inflate);
                builder.setCancelable(false);
                builder.setPositiveButton("YES", new SaveClickListener(this));
                builder.setNegativeButton("CANCEL", new CancelClickListener(this));
                builder.show();
                return;
            }
            case R.id.btn_frameNAVMENU:
                Log.d("TAG", "Frame Clicked...");
                this.navigationMenu.setVisibility(View.GONE);
                this.frameMenu.setVisibility(View.VISIBLE);
                return;
            case R.id.btn_shapeNAVMENU:
                Log.d("TAG", "Shape Clicked...");
                if (this.editLayout.getChildCount() == 1) {
                    MDToast.makeText(this, "Please Add More Shape", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                    return;
                }
                if (this.shapeSelected) {
                    this.navigationMenu.setVisibility(View.GONE);
                    this.shapeMenu.setVisibility(View.VISIBLE);
                    return;
                }
                MDToast.makeText(this, "Please Tap to Select Image", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
                return;
            case R.id.btn_stickerNAVMENU:
                Log.d("TAG", "Sticker Clicked...");
                startActivityForResult(new Intent(this, SmileyActivity.class), 3);
                return;
            case R.id.btn_textNAVMENU:
                Log.d("TAG", "Text Clicked...");
                deselectShapes();
                deselectClipArts();
                hideStickerControls();
                startActivityForResult(new Intent(this, AddtextActivity.class), 2);
                return;
            case R.id.relative_edit:
                Log.d("TAG", "Relative edit Clicked...");
                this.opacityLayout.setVisibility(View.GONE);
                deselectClipArts();
                if (this.shapeMenu.getVisibility() == View.VISIBLE || this.frameMenu.getVisibility() == View.VISIBLE) {
                    this.navigationMenu.setVisibility(View.GONE);
                } else {
                    this.navigationMenu.setVisibility(View.VISIBLE);
                }
                this.shapeSelected = false;
                deselectAll(this);
                setSelectedId(-1);
                this.navigationMenu.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Walks every direct child and hides the controls of ClipArt views only; the other kinds are
     * left to deselectShapes and hideStickerControls.
     */
    public void deselectClipArts() {
        for (int i = 0; i < this.editLayout.getChildCount(); i++) {
            if (this.editLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) this.editLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Same walk as deselectClipArts, for ShapeView children.
     */
    public void deselectShapes() {
        for (int i = 0; i < this.editLayout.getChildCount(); i++) {
            if (this.editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) this.editLayout.getChildAt(i)).hideControls();
            }
        }
    }

    /**
     * Walks the children like the two methods above, but an exception from any child ends the
     * walk, so stickers after that child keep their controls.
     */
    public void hideStickerControls() {
        int i = 0;
        while (true) {
            try {
                if (i >= this.editLayout.getChildCount()) {
                    break;
                } else if (this.editLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView) this.editLayout.getChildAt(i)).setControlItemsHidden();
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }


    /**
     * Masks the bitmap with the mask at shapeIndexTemp, adds the result as a ShapeView and records
     * a ShapeItem under the same new id. ShapeClickListener and ShapeAdapter later find the shape
     * again by that view id.
     */
    public final void addShape(Bitmap bitmap) {

        deselectShapes();
        try {
            if (this.editLayout.getChildCount() != 0) {
                deselectShapes();
            }
            this.originalBitmap = bitmap;

            // With a null bitmap this returns whatever maskBitmap held before, possibly null.
            Bitmap maskedBitmap = createMaskedBitmap(this.shapeIndexTemp, bitmap);
            this.shapeView = new ShapeView(this, maskedBitmap, this.opacitySeekBar, this.opacityLayout, this.navigationMenu, this.shapeMenu, this.frameMenu);
            this.editLayout.addView(this.shapeView);
            // The counter moves only after the view is in the layout; if the ShapeView constructor
            // throws, the catch leaves both the layout and the registry unchanged.
            this.shapeIdCounter++;
            this.shapeView.setId(this.shapeIdCounter);
            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(this.shapeView.getImageView());
            shapeItem.setId(this.shapeIdCounter);
            // Source and original are the same bitmap here. ShapeAdapter re-masks from the source,
            // and ShapeClickListener restores the original.
            shapeItem.setSourceBitmap(bitmap);
            shapeItem.setMaskedBitmap(maskedBitmap);
            shapeItem.setShapeIndex(this.shapeIndexTemp);
            shapeItem.setOriginalBitmap(this.originalBitmap);
            ShapeRegistry.shapeItems.add(shapeItem);
            this.hasShape = true;
            // hasShape was just set, so deselectAll hides the controls of every item, the new
            // shape included.
            deselectAll();
            this.shapeView.setOnClickListener(new ShapeClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies originalBitmap once into a mutable ARGB_8888 bitmap. An existing copy is kept even
     * after originalBitmap changes, and running out of memory leaves the field as it was.
     */
    public void makeEditableCopy() {
        try {
            if (this.originalBitmap != null) {
                if (this.editableBitmap == null) {
                    this.editableBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on shape views. It marks a shape as selected and loads that shape's saved
     * bitmap and mask index into the activity, ready for the shape menu.
     */
    public class ShapeClickListener implements View.OnClickListener {
        public final EditActivity activity;

        public ShapeClickListener(EditActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            EditActivity.shapeMode++;
            if (EditActivity.shapeMode >= 3) {
                EditActivity.shapeMode = 1;
            }
            // Set before deselectAll, which hides controls on all items and leaves this flag
            // alone.
            activity.shapeSelected = true;

            deselectAll(activity);
            // A visible opacity bar is swapped back for the navigation menu.
            if (activity.opacityLayout.getVisibility() == View.VISIBLE) {
                activity.opacityLayout.setVisibility(View.GONE);
                activity.navigationMenu.setVisibility(View.VISIBLE);
            }
            int i = 0;
            // Looks up the tapped view's id in the registry. Ids rise with each shape, so at most
            // one entry matches and sets selectedId, originalBitmap and shapeIndex; with no match,
            // selectedId keeps its old value.
            while (i < ShapeRegistry.shapeItems.size()) {
                if (ShapeRegistry.shapeItems.get(i).getId() == view.getId()) {
                    activity.setSelectedId(view.getId());
                    ShapeItem shapeItem = ShapeRegistry.shapeItems.get(i);
                    activity.originalBitmap = shapeItem.getOriginalBitmap();
                    activity.shapeIndex = shapeItem.getShapeIndex();
                }
                i++;
            }
        }
    }

    /**
     * Maps category names "1" to "11" to the smiley resource arrays and adds the item at position
     * from the chosen one. Any other name leaves the array null. The resulting exception, like an
     * out-of-range position, is caught, so nothing is added. pos is set first, even when nothing
     * is added.
     */
    public final void addClipArtByCategory(String categoryName, int position) {
        Integer[] smileyIds;
        pos = position;
        try {
            // equalsIgnoreCase changes nothing for these digit names; a name such as "01" or " 1"
            // matches none of them.
            if (categoryName.equalsIgnoreCase("1")) {
                smileyIds = ResourceIds.cake;
            } else if (categoryName.equalsIgnoreCase("2")) {
                smileyIds = ResourceIds.cartoon;
            } else if (categoryName.equalsIgnoreCase("3")) {
                smileyIds = ResourceIds.comic;
            } else if (categoryName.equalsIgnoreCase("4")) {
                smileyIds = ResourceIds.emoji;
            } else if (categoryName.equalsIgnoreCase("5")) {
                smileyIds = ResourceIds.face;
            } else if (categoryName.equalsIgnoreCase("6")) {
                smileyIds = ResourceIds.flower;
            } else if (categoryName.equalsIgnoreCase("7")) {
                smileyIds = ResourceIds.glass;
            } else if (categoryName.equalsIgnoreCase("8")) {
                smileyIds = ResourceIds.love;
            } else if (categoryName.equalsIgnoreCase("9")) {
                smileyIds = ResourceIds.grad;
            } else if (categoryName.equalsIgnoreCase("10")) {
                smileyIds = ResourceIds.animal;
            } else if (categoryName.equalsIgnoreCase("11")) {
                smileyIds = ResourceIds.fest;
            } else {
                smileyIds = null;
            }
            addClipArt(ContextCompat.getDrawable(getApplicationContext(), smileyIds[position]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ClipArt with the shared opacity bar and menus, adds it to the layout and gives
     * it the next clip art id. Adding it clears shapeSelected, so the shape menu and list ask for
     * a new tap on a shape.
     */
    public final void addClipArt(Drawable drawable) {
        try {
            this.clipArt = new ClipArt(this, drawable, this.opacitySeekBar, this.navigationMenu, this.opacityLayout, this.shapeMenu, this.frameMenu);
            this.editLayout.addView(this.clipArt);
            this.shapeSelected = false;
            this.hasClipArt = true;
            this.clipArt.setId(++this.clipArtIdCounter);
            deselectAll(this);
            this.clipArt.setOnClickListener(new ClipArtClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on a clip art clears the shape selection, brings the navigation menu back if the
     * opacity bar was up, and hides all item controls. selectedId keeps the last shape's id, but
     * the shape list checks shapeSelected first.
     */
    public class ClipArtClickListener implements View.OnClickListener {
        public final EditActivity activity;

        public ClipArtClickListener(EditActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.shapeSelected = false;
            if (activity.opacityLayout.getVisibility() == View.VISIBLE) {
                activity.opacityLayout.setVisibility(View.GONE);
                activity.navigationMenu.setVisibility(View.VISIBLE);
            }
            deselectAll(activity);
        }
    }

    /**
     * Builds a StickerTextView from the values the text screen returned and adds it to the layout;
     * any failure before addView drops the sticker.
     */
    public final void addStickerText(String text, int textColor, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        try {
            this.stickerText = new StickerTextView(this, this.opacitySeekBar, this.opacityLayout, this.navigationMenu, this.shapeMenu, this.frameMenu);
            this.stickerText.settext(text);
            this.stickerText.settextcolor(textColor);
            // The font file is looked up under the "style/" assets folder by index into
            // ShapeRegistry.styleNames. An index past the end or a missing file throws before the
            // view is added, and the catch below drops the sticker.
            this.stickerText.settypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleNames[typefacePos]));
            this.stickerText.setshader(patternPos, patternEnabled);
            this.stickerText.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // Each text sticker starts as a 400 by 250 pixel box, centred in the edit layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.editLayout.addView(this.stickerText, layoutParams);
            this.stickerText.setId(this.stickerIdCounter++);
            this.hasSticker = true;
            this.shapeSelected = false;
            deselectAll(this);
            this.stickerText.setOnClickListener(new StickerClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as ClipArtClickListener, for text stickers.
     */
    public class StickerClickListener implements View.OnClickListener {
        public final EditActivity activity;

        public StickerClickListener(EditActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            activity.shapeSelected = false;
            if (activity.opacityLayout.getVisibility() == View.VISIBLE) {
                activity.opacityLayout.setVisibility(View.GONE);
                activity.navigationMenu.setVisibility(View.VISIBLE);
            }
            deselectAll(activity);
        }
    }


    /**
     * Shows the bitmap at index i of frameBitmaps in the frame image. An empty list leaves the
     * image as it is; for example, i = 3 with two frames throws IndexOutOfBoundsException, which
     * is caught and shown as an error toast.
     */
    public final void showFrame(int i) {
        try {
            if (this.frameBitmaps.size() != 0) {
                this.frameImage.setImageBitmap(this.frameBitmaps.get(i));
            }
        } catch (Exception e) {
            MDToast.makeText(this, "Something Went Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }
    }

    /**
     * Cuts the photo to the shape of mask i and stores the result in maskBitmap, which is
     * returned. The photo is drawn into a blank bitmap of its own size, then the mask, scaled to
     * that size, is drawn over it.
     */
    public final Bitmap createMaskedBitmap(int i, Bitmap bitmap) {
        // With a null bitmap nothing is drawn and the previous maskBitmap is returned. After
        // running out of memory, the field holds whatever the failed step left: a new blank bitmap
        // or the previous one.
        if (bitmap != null) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // i indexes ResourceIds.shapeMasks; an index past its end throws
                // ArrayIndexOutOfBoundsException, which the OutOfMemoryError catch does not stop.
                this.maskOverlay = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), ResourceIds.shapeMasks[i]), width, height, true);
                Canvas canvas = new Canvas(this.maskBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the destination, the photo, multiplied by the source mask's alpha.
                // A mask pixel of alpha 0 clears the photo there, 255 keeps it, and 128 turns a
                // photo pixel of alpha 255 into about 128.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(this.maskOverlay, 0.0f, 0.0f, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return this.maskBitmap;
    }

    /**
     * Opens an image chooser with request 5, the same code the add button uses, but only while
     * external storage is mounted; otherwise a click does nothing.
     */
    public class PickImageClickListener implements View.OnClickListener {
        public final EditActivity activity;

        public PickImageClickListener(EditActivity editActivity) {
            this.activity = editActivity;
        }

        public void onClick(View view) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(Intent.createChooser(intent, activity.getApplicationContext().getString(R.string.selectfrom)), 5);
            }
        }
    }

    /**
     * On YES, hides all item controls so their handles are not captured, draws the edit layout
     * into Glob.final_bitmap, opens the sharing screen and then shows the rewarded video, or its
     * toast if none has loaded.
     */
    public class SaveClickListener implements DialogInterface.OnClickListener {
        public final EditActivity activity;

        public SaveClickListener(EditActivity activity) {
            this.activity = activity;
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            try {
                activity.deselectShapes();
                activity.hideStickerControls();
                activity.deselectClipArts();
                // The capture is stored before SharingActivity starts, so it is in place when that
                // screen opens.
                Glob.final_bitmap = EditActivity.captureView(EditActivity.this, EditActivity.this.editLayout);
                EditActivity.this.startActivity(new Intent(EditActivity.this, SharingActivity.class));
                EditActivity.showRewardedVideo(EditActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dismissed outside the try, so the dialog closes even when the capture or the start
            // fails.
            dialogInterface.dismiss();
        }
    }

    /**
     * The activity argument is not stored; a click only dismisses the dialog.
     */
    public class CancelClickListener implements DialogInterface.OnClickListener {
        public CancelClickListener(EditActivity activity) {
        }

        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
        }
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap: first the background, or
     * white, then the view with its children. A width or height of zero makes Bitmap.createBitmap
     * throw IllegalArgumentException, which SaveClickListener catches, so no sharing screen opens.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            // With no background, any area not covered by a child comes out white rather than
            // transparent.
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Lists frameBitmaps as small thumbnails and shows the tapped one at full size through
     * showFrame.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

        public final EditActivity activity;

        public ArrayList<Bitmap> frames;

        public FrameAdapter(EditActivity activity, Context context) {
            this.activity = activity;
            // Takes the list that frameBitmaps holds at this moment. initFrameList later replaces
            // that list, so an adapter built before then, as in onResume, keeps the older
            // reference.
            this.frames = activity.frameBitmaps;

        }

        public int getItemCount() {
            return this.frames.size();
        }

        /**
         * onCreateViewHolder delegates here to inflate gallery_frame_row.
         */
        public FrameViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
            return new FrameViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_frame_row, viewGroup, false));
        }

        public FrameViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        public void onBindViewHolder(FrameViewHolder frameViewHolder, final int i) {
            // Each bind scales a new 250 by 100 copy, without filtering, from the full-size frame
            // at that position.
            frameViewHolder.image.setImageBitmap(Bitmap.createScaledBitmap(this.frames.get(i), 250, 100, false));
            frameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Records the tapped position in selectedFramePos, then shows that frame.
                    EditActivity.showFrame(activity, activity.selectedFramePos = i);
                }
            });
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public FrameViewHolder(FrameAdapter frameAdapter, View view) {
                super(view);
                this.image = view.findViewById(R.id.gallery_frame_imageview);
            }
        }
    }

    /**
     * Shows one thumbnail per entry of the array it is given and re-masks the selected shape with
     * the tapped mask. The item count comes from iconIds, but the thumbnails come from
     * ResourceIds.shapeThumbnails at the same position, so that array must be at least as long.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

        public final EditActivity activity;

        public Context context;


        public Integer[] iconIds;
        /**
         * Counts taps across all rows of this adapter; reaching 15 routes the tap through an
         * interstitial and restarts the count at 1.
         */
        public int clickCount;

        public ShapeAdapter(EditActivity activity, Context context, Integer[] numArr) {
            this.activity = activity;
            this.context = context;
            this.iconIds = numArr;
        }

        public int getItemCount() {
            return this.iconIds.length;
        }

        public ShapeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ShapeViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_shape_row, viewGroup, false));
        }

        public void onBindViewHolder(final ShapeViewHolder shapeViewHolder, final int i) {
            Glide.with(this.context).load(ResourceIds.shapeThumbnails[i]).into(shapeViewHolder.image);
            shapeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Worked case: taps 1 to 14 re-mask at once, and tap 15 resets the count to 1
                    // and loads the ad. Taps 16 to 28 bring the count to 14 and tap 29 reaches 15
                    // again, so after the first ad another follows every fourteenth tap.
                    clickCount++;
                    if (clickCount >= 15) {
                        clickCount = 1;
                        // The static dialog covers the wait; onAdOpened or onAdFailedToLoad
                        // dismisses it.
                        EditActivity.progressDialog.show();
                        // The mask is applied only once the ad has closed or failed to load, not
                        // when it is shown.
                        EditActivity.getInterstitialAd(EditActivity.this).loadAd(new AdRequest.Builder().build());
                        EditActivity.getInterstitialAd(EditActivity.this).setAdListener(new AdListener() {
                            public void onAdClosed() {
                                super.onAdClosed();
                                try {
                                    // Checks in order for a single child in the edit layout, no
                                    // shape selected and a selectedId of -1; only past all three
                                    // is the matching registry entry re-masked.
                                    int selectedId = ShapeAdapter.this.activity.getSelectedId();
                                    if (ShapeAdapter.this.activity.editLayout.getChildCount() == 1) {
                                        MDToast.makeText(EditActivity.this, "Please Add More Shape", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                                    } else if (!ShapeAdapter.this.activity.shapeSelected) {
                                        MDToast.makeText(EditActivity.this, "Please Tap to Select Image", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                                    } else if (selectedId != -1) {
                                        for (int i = 0; i < ShapeRegistry.shapeItems.size(); i++) {
                                            if (ShapeRegistry.shapeItems.get(i).getId() == selectedId) {
                                                ShapeItem shapeItem = ShapeRegistry.shapeItems.get(i);
                                                // The new mask index is the holder's adapter
                                                // position at the time of this callback, read after
                                                // the ad, not the bound position i.
                                                ShapeRegistry.shapeItems.get(i).setShapeIndex(shapeViewHolder.getAdapterPosition());
                                                // Masks the entry's source bitmap, so earlier masks
                                                // do not pile up on one another.
                                                Bitmap maskedBitmap = EditActivity.createMaskedBitmap(ShapeAdapter.this.activity, shapeItem.getShapeIndex(), shapeItem.getSourceBitmap());
                                                ImageView imageView = shapeItem.getImageView();
                                                // The masked bitmap becomes the ImageView's
                                                // background, and the opacity bar's progress is used
                                                // directly as its alpha, which a Drawable takes in
                                                // the range 0 to 255.
                                                imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), maskedBitmap));
                                                imageView.getBackground().setAlpha(ShapeAdapter.this.activity.opacitySeekBar.getProgress());
                                                if (EditActivity.this.autoClickHidden) {
                                                    EditActivity.this.hiddenClickView.performClick();
                                                }
                                                // Clears the activity's last mask pass; the
                                                // ImageView keeps the masked bitmap through its new
                                                // BitmapDrawable.
                                                if (ShapeAdapter.this.activity.maskBitmap != null) {
                                                    ShapeAdapter.this.activity.maskBitmap = null;
                                                    ShapeAdapter.this.activity.maskOverlay = null;
                                                }
                                            }
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                // This path dismisses the static dialog itself, because onAdOpened
                                // does not run for an ad that failed to load.
                                progressDialog.dismiss();
                                try {
                                    int selectedId = ShapeAdapter.this.activity.getSelectedId();
                                    if (ShapeAdapter.this.activity.editLayout.getChildCount() == 1) {
                                        MDToast.makeText(EditActivity.this, "Please Add More Shape", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                                    } else if (!ShapeAdapter.this.activity.shapeSelected) {
                                        MDToast.makeText(EditActivity.this, "Please Tap to Select Image", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                                    } else if (selectedId != -1) {
                                        for (int i = 0; i < ShapeRegistry.shapeItems.size(); i++) {
                                            if (ShapeRegistry.shapeItems.get(i).getId() == selectedId) {
                                                ShapeItem shapeItem = ShapeRegistry.shapeItems.get(i);
                                                ShapeRegistry.shapeItems.get(i).setShapeIndex(shapeViewHolder.getAdapterPosition());
                                                Bitmap maskedBitmap = EditActivity.createMaskedBitmap(ShapeAdapter.this.activity, shapeItem.getShapeIndex(), shapeItem.getSourceBitmap());
                                                ImageView imageView = shapeItem.getImageView();
                                                imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), maskedBitmap));
                                                imageView.getBackground().setAlpha(ShapeAdapter.this.activity.opacitySeekBar.getProgress());
                                                if (EditActivity.this.autoClickHidden) {
                                                    EditActivity.this.hiddenClickView.performClick();
                                                }
                                                if (ShapeAdapter.this.activity.maskBitmap != null) {
                                                    ShapeAdapter.this.activity.maskBitmap = null;
                                                    ShapeAdapter.this.activity.maskOverlay = null;
                                                }
                                            }
                                        }
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }

                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Shows the interstitial as soon as it reports loaded; onAdOpened
                                // then dismisses the dialog.
                                if (EditActivity.getInterstitialAd(EditActivity.this).isLoaded()) {
                                    EditActivity.getInterstitialAd(EditActivity.this).show();
                                }
                            }

                            public void onAdOpened() {
                                super.onAdOpened();
                                EditActivity.progressDialog.dismiss();
                            }
                        });
                    } else {
                        // Below fifteen, the same checks and re-mask run at once, without an ad.
                        try {
                            int selectedId = ShapeAdapter.this.activity.getSelectedId();
                            if (ShapeAdapter.this.activity.editLayout.getChildCount() == 1) {
                                MDToast.makeText(EditActivity.this, "Please Add More Shape", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                            } else if (!ShapeAdapter.this.activity.shapeSelected) {
                                MDToast.makeText(EditActivity.this, "Please Tap to Select Image", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                            } else if (selectedId != -1) {
                                for (int i = 0; i < ShapeRegistry.shapeItems.size(); i++) {
                                    if (ShapeRegistry.shapeItems.get(i).getId() == selectedId) {
                                        ShapeItem shapeItem = ShapeRegistry.shapeItems.get(i);
                                        ShapeRegistry.shapeItems.get(i).setShapeIndex(shapeViewHolder.getAdapterPosition());
                                        Bitmap maskedBitmap = EditActivity.createMaskedBitmap(ShapeAdapter.this.activity, shapeItem.getShapeIndex(), shapeItem.getSourceBitmap());
                                        ImageView imageView = shapeItem.getImageView();
                                        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), maskedBitmap));
                                        imageView.getBackground().setAlpha(ShapeAdapter.this.activity.opacitySeekBar.getProgress());
                                        if (EditActivity.this.autoClickHidden) {
                                            EditActivity.this.hiddenClickView.performClick();
                                        }
                                        if (ShapeAdapter.this.activity.maskBitmap != null) {
                                            ShapeAdapter.this.activity.maskBitmap = null;
                                            ShapeAdapter.this.activity.maskOverlay = null;
                                        }
                                    }
                                }
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;

            public ShapeViewHolder(ShapeAdapter shapeAdapter, View view) {
                super(view);
                this.image = view.findViewById(R.id.gallery_shape_imageview);
            }
        }
    }

    /**
     * Shows a blocking progress dialog and runs initFrameList off the main thread. Back on the
     * main thread, it turns the bitmap it was given into the first shape and attaches the shape
     * list.
     */
    public class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

        public Bitmap bitmap;

        /**
         * A dialog of its own, separate from the static EditActivity.progressDialog.
         */
        public ProgressDialog progressDialog;
        public final EditActivity activity;

        public ImageLoadTask(EditActivity editActivity, Bitmap bitmap) {
            activity = editActivity;
            this.bitmap = bitmap;
        }

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        /**
         * The bitmap is returned unchanged; an exception from initFrameList makes the result null,
         * which onPostExecute reports as an error.
         */
        public Bitmap doInBackground(Object... objArr) {
            Bitmap result;
            try {
                EditActivity.initFrameList(activity);
                result = bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        public void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // Frame index 0 is shown first; with an empty frameBitmaps this leaves the frame
                // image unchanged.
                EditActivity.showFrame(activity, activity.frameIndex);
                EditActivity.addShape(activity, bitmap);
                if (activity.frameBitmaps.size() != 0) {
                    // Built only when frames exist and kept in frameAdapter; the frame list itself
                    // uses bgAdapter, set in onCreate.
                    activity.frameAdapter = EditActivity.this.new FrameAdapter(EditActivity.this, activity);
                }
                if (ResourceIds.shapeMasks.length > 0) {
                    // ResourceIds.shapeMasks gives the list its item count, and its positions
                    // select the masks that createMaskedBitmap applies.
                    activity.shapeAdapter = new ShapeAdapter(activity, activity.getApplicationContext(), ResourceIds.shapeMasks);
                    activity.shapeRecycler.setAdapter(activity.shapeAdapter);
                }
                // Runs after addShape, so originalBitmap holds the first shape's bitmap when it is
                // copied.
                activity.makeEditableCopy();
            } else {
                MDToast.makeText(EditActivity.this, "Something Went Wrong", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
            // The dialog is closed on both branches.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
