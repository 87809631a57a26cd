/*
 * Shows a grid of stickers from one of eleven drawable-id arrays, lets the user mark one, and
 * returns its category number and grid position to the caller. onCreate binds the eleven category
 * buttons to onClick and starts on category "1". ItemClickListener records a tap in the shared
 * fields itemSelected and selectedPosition. Each category switch clears both fields and installs a
 * fresh SmileyGridAdapter, so a stored position always indexes the array on screen.
 * DoneClickListener returns the two values only after a tap, and the adapter reads
 * selectedPosition to mark the chosen cell.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvirel.jackson.photoframe.other.ResourceIds;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * The activity itself handles clicks on the category buttons, while Back and Done use their own
 * inner listener classes.
 */
public class SmileyActivity extends AppCompatActivity implements View.OnClickListener {

    public GridView gridView;
    public SmileyGridAdapter adapter;
    public ImageView doneButton;
    public ImageView backButton;
    public ImageView cakeButton;
    public ImageView cartoonButton;
    public ImageView comicButton;
    public ImageView emojiButton;
    /**
     * Set true by ItemClickListener and reset to false on every category switch; DoneClickListener
     * refuses to finish while it is false.
     */
    public boolean itemSelected = false;
    /**
     * Holds "1" to "11", naming which array the grid shows; it is returned to the caller under the
     * "CATAGORY_NAME" extra.
     */
    public String categoryName = "";
    public ImageView festButton;
    public ImageView loveButton;
    public ImageView gradButton;
    public ImageView animalButton;
    public ImageView faceButton;
    public ImageView flowerButton;
    public ImageView glassButton;
    /**
     * -1 means nothing is chosen; no grid index equals -1, so the adapter marks no cell as
     * selected.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is first measured
        // without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_smiley);
        // Must follow setContentView, because findViewById only searches the inflated layout;
        // called earlier, every lookup returns null and setOnClickListener throws.
        bindViews();
        initExtras();
        this.backButton = findViewById(R.id.Back);
        this.backButton.setOnClickListener(new BackClickListener());
        this.doneButton = findViewById(R.id.done);
        this.doneButton.setOnClickListener(new DoneClickListener());
        // Matches the cake array installed on the next line, so Done without switching category
        // reports category "1".
        this.categoryName = "1";
        // The adapter inflates cells with the application context but reads selection state from
        // this activity.
        this.adapter = new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.cake);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    public final void initExtras(){}




    public class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        public void onClick(View v) {
            SmileyActivity.this.finish();
        }
    }

    public class DoneClickListener implements View.OnClickListener {
        public DoneClickListener() {
        }

        public void onClick(View v) {
            // This is the only path that sets a result; with no tap since the last category
            // switch, a toast is shown and the screen stays open.
            if (SmileyActivity.this.itemSelected) {
                Intent result = new Intent();
                result.putExtra("CATAGORY_NAME", SmileyActivity.this.categoryName);
                // The position indexes the current category's array: tapping the third cell after
                // the emoji button returns "4" and 2.
                result.putExtra("SELECT_SMILEY_POSITION", SmileyActivity.this.selectedPosition);
                SmileyActivity.this.setResult(Activity.RESULT_OK, result);
                SmileyActivity.this.finish();
                return;
            }
            MDToast.makeText(SmileyActivity.this, "Select Atleast 1 Smiley", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();

        }
    }

    /**
     * Every ID looked up here must exist in activity_smiley, or the following setOnClickListener
     * call throws a NullPointerException.
     */
    public final void bindViews() {
        gridView = findViewById(R.id.gridview_smiley);
        cakeButton = findViewById(R.id.btn_cakeSMILEY);
        cartoonButton = findViewById(R.id.btn_cartoonSMILEY);
        comicButton = findViewById(R.id.btn_comicSMILEY);
        emojiButton = findViewById(R.id.btn_emojiSMILEY);
        faceButton = findViewById(R.id.btn_faceSMILEY);
        flowerButton = findViewById(R.id.btn_flowerSMILEY);
        glassButton = findViewById(R.id.btn_glassSMILEY);
        loveButton = findViewById(R.id.btn_loveSMILEY);
        animalButton = findViewById(R.id.btn_animal);
        gradButton = findViewById(R.id.btn_grad);
        festButton = findViewById(R.id.btn_fest);

        // Registering the activity itself sends all eleven buttons to the single onClick switch.
        cakeButton.setOnClickListener(this);
        cartoonButton.setOnClickListener(this);
        comicButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        glassButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        animalButton.setOnClickListener(this);
        gradButton.setOnClickListener(this);
        festButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED as with the Back
        // button.
        super.onBackPressed ();
        this.finish();
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public final SmileyActivity smileyActivity;

        public ItemClickListener(SmileyActivity activity) {
            this.smileyActivity = activity;
        }

        /**
         * Only records the tap; the adapter compares each cell against selectedPosition when it
         * next binds that cell.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            smileyActivity.itemSelected = true;
            smileyActivity.selectedPosition = position;
            smileyActivity.gridView.setItemChecked(position, true);
        }
    }
    @Override
    public void onClick(View v) {
        // Each case sets the category number, clears the selection and installs a new adapter on
        // that category's array. Clearing is needed because an old position could point past the
        // end of a shorter array or at a different sticker. Example: the emoji button gives "4"
        // and ResourceIds.emoji.
        switch (v.getId()) {
            case R.id.btn_cakeSMILEY:
                this.categoryName = "1";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.cake));
                return;
            case R.id.btn_cartoonSMILEY:
                this.categoryName = "2";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.cartoon));
                return;
            case R.id.btn_comicSMILEY:
                this.categoryName = "3";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.comic));
                return;
            case R.id.btn_emojiSMILEY:
                this.categoryName = "4";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.emoji));
                return;
            case R.id.btn_faceSMILEY:
                this.categoryName = "5";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.face));
                return;
            case R.id.btn_flowerSMILEY:
                this.categoryName = "6";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.flower));
                return;
            case R.id.btn_glassSMILEY:
                this.categoryName = "7";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.glass));
                return;
            case R.id.btn_loveSMILEY:
                this.categoryName = "8";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.love));
                return;
            // The number follows this switch, not the order in bindViews: grad is "9" and animal
            // is "10".
            case R.id.btn_grad:
                this.categoryName = "9";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.grad));
                return;
            case R.id.btn_animal:
                this.categoryName = "10";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.animal));
                return;
            case R.id.btn_fest:
                this.categoryName = "11";
                this.selectedPosition = -1;
                this.itemSelected = false;
                this.gridView.setAdapter(new SmileyGridAdapter(this, getApplicationContext(), ResourceIds.fest));
                return;
            // Clicks from any other view are ignored.
            default:
                return;
        }
    }



    public class SmileyGridAdapter extends BaseAdapter {
        public final SmileyActivity smileyActivity;
        public Context context;
        public LayoutInflater inflater;
        /**
         * Each entry is a drawable resource id; one cell is shown per entry.
         */
        public Integer[] drawableIds;
        /**
         * Overwritten on every getView call, so it only ever refers to the last cell bound.
         */
        public ImageView imageView;

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public SmileyGridAdapter(SmileyActivity activity, Context context, Integer[] drawableIds) {
            this.smileyActivity = activity;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.drawableIds = drawableIds;
        }

        public int getCount() {
            // An empty array yields an empty grid; a null array would throw here.
            return this.drawableIds.length;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            // Normally already set by the constructor; this only fetches the system service as a
            // fallback.
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            if (convertView == null) {
                // Inflates only when the grid offers no recycled cell to reuse.
                convertView = this.inflater.inflate(R.layout.grid_smiley_row, null);
            }
            // Recycled cells keep their old state, so both branches must set it explicitly, or a
            // reused cell could still look selected.
            if (smileyActivity.selectedPosition != position) {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setSelected(false);
            } else {
                convertView.setSelected(true);
            }
            this.imageView = convertView.findViewById(R.id.img_gridsmiley);
            // The bitmap is decoded each time a cell is bound, with a 160 by 160 target; a null
            // entry in drawableIds would throw when unboxed.
            this.imageView.setImageBitmap(ShapeRegistry.decodeSampledBitmapFromResource(smileyActivity.getResources(), this.drawableIds[position], 160, 160));
            return convertView;
        }
    }
}
