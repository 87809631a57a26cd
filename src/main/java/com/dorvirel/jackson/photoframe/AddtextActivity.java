/*
 * Lets the user set a text, a typeface, a solid color, a gradient or a tiled bitmap pattern on a
 * preview, then returns those choices to the caller as Intent extras. onCreate binds the views and
 * builds three horizontal galleries: fonts from assets, palette swatches and pattern thumbnails.
 * Each click handler changes previewText and records the choice in the public fields that Done
 * later packs into the result. Solid color, gradient and pattern exclude one another: choosing one
 * clears the other flags and replaces or removes the paint's shader. The style, color and pattern
 * toolbar buttons toggle which gallery panel is visible.
 */
package com.dorvirel.jackson.photoframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvirel.jackson.photoframe.other.PatternItem;
import com.dorvirel.jackson.photoframe.other.ColorGradients;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;

/**
 * Serves as the click listener for the toolbar, palette-switching and gradient buttons, which
 * onClick(View) tells apart by view id; gallery items and dialog buttons get their own listener
 * objects.
 */
public class AddtextActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Single-color and multi-color palette panels; the toolbar and palette navigation cases in
     * onClick show and hide them.
     */
    public LinearLayout colorPaletteLayout, multiColorPaletteLayout;
    /**
     * Toolbar buttons plus the buttons that move between the single-color and multi-color
     * palettes.
     */
    public ImageView backButton, doneButton, addNewTextButton, setStyleButton, setColorButton, setPatternButton, backColorPaletteButton,
            backMultiColorPaletteButton, multiColorSelectButton;
    public TextView previewText;
    /**
     * Containers for the style, color and pattern galleries, each filled once during onCreate.
     */
    public HorizontalScrollView styleScrollView, colorScrollView, patternScrollView;
    /**
     * Reassigned each time the add-text dialog is built, so it always points at the field in the
     * most recent dialog.
     */
    public EditText textInput;
    /**
     * Fourteen gradient buttons; onClick maps them, in the order declared here, to shader indices
     * 0 to 13, so rainbow is 0 and cyan-light-green is 13.
     */
    public ImageView rainbowColorButton, yellowOrangeColorButton, redBlueColorButton, orangePinkColorButton,
            tealGreyColorButton, cyanBlueColorButton, yellowGreenColorButton, ltBlueGreenColorButton, dpOrangeBlueGreyColorButton,
            dpOrangePurpleColorButton, tealPinkColorButton, purpleOrangeColorButton, tealLightBlueColorButton, cyanLightGreenColorButton;
    /**
     * Defaults of 0 are returned as-is when the user never picks a style or pattern; the color
     * starts as the preview's.
     */
    public int styleIndex, textColor, patternIndex;
    /**
     * At most one of these is true: a pattern click sets patternEnabled and clears shaderEnabled,
     * applyShaderGradient clears patternEnabled, and applyColor clears both.
     */
    public boolean shaderEnabled = false, patternEnabled = false;
    /**
     * Last gradient chosen, 0 to 13, sent as TEXT_SHADER_POS; it keeps its value after a color or
     * pattern replaces the gradient.
     */
    public int shaderIndex = 0;
    /**
     * Text the preview is reset to whenever a pattern is picked; each non-empty entry accepted in
     * the dialog replaces it.
     */
    public String defaultText = "hello";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests fullscreen before setContentView so the status bar is hidden from the first
        // layout pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_addtext);
        // bindViews has to run before the next line, because previewText is assigned inside it.
        bindViews();
        // Seeds textColor with the layout's text color, so Done returns that color when no swatch
        // was ever tapped.
        textColor = previewText.getCurrentTextColor();
        initListeners();
        populateStyles();
        populateColors();
        // Must come before populatePatterns, which builds one thumbnail for each entry in the
        // shared pattern list.
        fillPatternList();
        populatePatterns();

        // Back and Done are wired here with dedicated listener classes rather than through the
        // activity's id switch.
        backButton = findViewById(R.id.Back);
        backButton.setOnClickListener(new BackClickListener());

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new DoneClickListener());

        // Starts the preview in style 0, which matches the default styleIndex of 0.
        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleNames[0]));
    }

    public final void initListeners() {
    }

    /**
     * Looks up every view and registers listeners; the gradient buttons, toolbar toggles and
     * palette navigation buttons all route to this activity's onClick(View).
     */
    public final void bindViews() {
        /////// Pallets ///////////////////////////////
        colorPaletteLayout = findViewById(R.id.layout_colorplatteADDTEXT);

        multiColorPaletteLayout = findViewById(R.id.layout_multicolorplatteADDTEXT);
        backColorPaletteButton = findViewById(R.id.btn_backcolorplatterADDTEXT);
        backMultiColorPaletteButton = findViewById(R.id.btn_backmulticolorplatterADDTEXT);
        multiColorSelectButton = findViewById(R.id.btn_multicolorcolorselectADDTEXT);
        rainbowColorButton = findViewById(R.id.btn_rainbowcolorADDTEXT);
        yellowOrangeColorButton = findViewById(R.id.btn_yelloworangecolorADDTEXT);
        redBlueColorButton = findViewById(R.id.btn_redbluecolorADDTEXT);
        orangePinkColorButton = findViewById(R.id.btn_orangepinkcolorADDTEXT);
        tealGreyColorButton = findViewById(R.id.btn_tealgreycolorADDTEXT);
        cyanBlueColorButton = findViewById(R.id.btn_cyanbluecolorADDTEXT);
        yellowGreenColorButton = findViewById(R.id.btn_yellowgreencolorADDTEXT);
        ltBlueGreenColorButton = findViewById(R.id.btn_ltbluegreencolorADDTEXT);
        dpOrangeBlueGreyColorButton = findViewById(R.id.btn_dporangebluegreycolorADDTEXT);
        dpOrangePurpleColorButton = findViewById(R.id.btn_dporangepurplecolorADDTEXT);
        tealPinkColorButton = findViewById(R.id.btn_tealpinkcolorADDTEXT);
        purpleOrangeColorButton = findViewById(R.id.btn_purpleorangecolorADDTEXT);
        tealLightBlueColorButton = findViewById(R.id.btn_teallightbluecolorADDTEXT);
        cyanLightGreenColorButton = findViewById(R.id.btn_cyanlightgreencolorADDTEXT);


        rainbowColorButton.setOnClickListener(this);
        yellowOrangeColorButton.setOnClickListener(this);
        redBlueColorButton.setOnClickListener(this);
        orangePinkColorButton.setOnClickListener(this);
        tealGreyColorButton.setOnClickListener(this);
        cyanBlueColorButton.setOnClickListener(this);
        yellowGreenColorButton.setOnClickListener(this);
        ltBlueGreenColorButton.setOnClickListener(this);
        dpOrangeBlueGreyColorButton.setOnClickListener(this);
        dpOrangePurpleColorButton.setOnClickListener(this);
        tealPinkColorButton.setOnClickListener(this);
        purpleOrangeColorButton.setOnClickListener(this);
        tealLightBlueColorButton.setOnClickListener(this);
        cyanLightGreenColorButton.setOnClickListener(this);

        //////////////////////////////////////////////

        addNewTextButton = findViewById(R.id.btn_addnewtext);
        // Opens a new text-entry dialog each time the button is tapped.
        addNewTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTextDialog();
            }
        });
        setStyleButton = findViewById(R.id.btn_setstyletext);
        setColorButton = findViewById(R.id.btn_setcolortext);
        setPatternButton = findViewById(R.id.btn_setpatterntext);

        // previewText is set here, so any code that reads it must run after bindViews.
        previewText = findViewById(R.id.txt_previewtext);

        patternScrollView = findViewById(R.id.hscrollview_pattern);
        colorScrollView = findViewById(R.id.hscrollview_color);

        styleScrollView = findViewById(R.id.hscrollview_style);

        setStyleButton.setOnClickListener(this);
        setColorButton.setOnClickListener(this);
        setPatternButton.setOnClickListener(this);
        backColorPaletteButton.setOnClickListener(this);
        backMultiColorPaletteButton.setOnClickListener(this);
        multiColorSelectButton.setOnClickListener(this);
    }

    /**
     * Adds one TextView per entry in ShapeRegistry.styleNames, each showing the word "Style" in a
     * font loaded from assets under style/. If any font fails to load, the exception exits the
     * loop before the gallery is attached, so the style panel stays empty.
     */
    public final void populateStyles() {
        try {
            LinearLayout stylesGallery = new LinearLayout(this);
            stylesGallery.setOrientation(LinearLayout.HORIZONTAL);
            stylesGallery.setGravity(Gravity.CENTER);
            for (int i = 0; i < ShapeRegistry.styleNames.length; i++) {
                TextView styleView = new TextView(this);
                stylesGallery.addView(styleView);
                styleView.setText("Style");
                styleView.setTextColor(Color.BLACK);
                styleView.setTextSize(24);
                // Index i in the gallery matches index i in styleNames, which is why the click can
                // report position as the typeface index.
                styleView.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleNames[i]));
                styleView.setPadding(20, 8, 20, 8);
                stylesGallery.setBackgroundColor(Color.parseColor("#bcbcbc"));

                // Captures a final copy of i for the anonymous listener; with it, tapping the
                // fourth item records index 3.
                final int position = i;

                styleView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                styleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the choice for TEXT_TYPEFACE_POS and reloads the same font from
                        // assets to apply it to the preview.
                        styleIndex = position;
                        previewText.setTypeface(Typeface.createFromAsset(getAssets(), "style/" + ShapeRegistry.styleNames[position]));
                    }
                });
            }
            styleScrollView.addView(stylesGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one swatch per palette color. An empty list adds nothing and the color panel has no
     * swatches; an exception partway through stops the loop and the gallery is not attached.
     */
    public final void populateColors() {
        try {
            if (!ColorGradients.getColors().isEmpty()) {
                LinearLayout colorsGallery = new LinearLayout(this);
                colorsGallery.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = 0; i < ColorGradients.getColors().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    // Ids run 0..n-1 in palette order. These views use ColorClickListener, not
                    // the activity's onClick switch, so the ids are never matched against the R.id
                    // cases.
                    imageView.setId(i);
                    // The tag carries the color value, and ColorClickListener unboxes it with
                    // (int). Anything stored here must therefore be an Integer color.
                    imageView.setTag(ColorGradients.getColors().get(i));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageResource(R.drawable.img_color);
                    // MULTIPLY multiplies every pixel of img_color by the palette color, so white
                    // areas of the drawable show that color exactly and darker areas stay darker.
                    imageView.setColorFilter(new PorterDuffColorFilter(ColorGradients.getColors().get(i), PorterDuff.Mode.MULTIPLY));
                    colorsGallery.addView(imageView);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // Each swatch gets its own ColorClickListener, which reads the color from the
                    // tag rather than from the view id.
                    imageView.setOnClickListener(new AddtextActivity.ColorClickListener(this));
                }
                colorScrollView.addView(colorsGallery);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the color stored in a swatch's tag to applyColor on the activity it was constructed
     * with.
     */
    public class ColorClickListener implements View.OnClickListener {
        public final AddtextActivity activity;

        public ColorClickListener(AddtextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View v) {
            activity.applyColor((int) v.getTag());
        }
    }

    /**
     * Shows each pattern as a thumbnail decoded at about 90 by 90 inside a 100 by 100 pixel view.
     * A click decodes the full-size resource to build a repeating BitmapShader. For example, when
     * fillPatternList filled the list, tapping the third thumbnail tiles pattern3 and sets
     * patternIndex to 2.
     */
    public final void populatePatterns() {
        try {
            LinearLayout patternGallery = new LinearLayout(this);
            patternGallery.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ShapeRegistry.patterns.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(ShapeRegistry.decodeSampledBitmapFromResource(getResources(), ShapeRegistry.patterns.get(i).getResourceId(), 90, 90));
                patternGallery.addView(imageView);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        100,
                        100));

                final int position = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First reapplies the current text, then replaces it with defaultText. The
                        // net effect is that choosing a pattern resets the preview to the last
                        // accepted dialog entry, or to "hello" if nothing was ever entered.
                        setPreviewText(previewText.getText().toString());
                        previewText.setText(defaultText);
                        Shader textShader = new BitmapShader(BitmapFactory.decodeResource(getResources(),
                                ShapeRegistry.patterns.get(position).getResourceId()),
                                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        // The shader takes the place of the solid color while drawing. textColor
                        // is left alone, so the result still carries the last solid color.
                        previewText.getPaint().setShader(textShader);
                        patternIndex = position;
                        // Turns the pattern on and the gradient off, so the receiver sees only one
                        // of them enabled.
                        patternEnabled = true;
                        shaderEnabled = false;
                    }
                });
            }
            patternScrollView.addView(patternGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string leaves the current text in place by setting it again. Any other string
     * replaces it. A null text throws and is only printed.
     */
    public final void setPreviewText(String text) {
        try {
            if (text.equals(""))
                previewText.setText(previewText.getText().toString());
            else
                previewText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the static shared list only when it is empty, so a later launch in the same process
     * does not append a second set of 52 entries and thumbnail positions stay stable.
     */
    public final void fillPatternList() {
        try {
            if (ShapeRegistry.patterns.isEmpty()) {
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern1));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern2));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern3));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern4));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern5));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern6));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern7));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern8));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern9));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern10));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern11));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern12));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern13));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern14));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern15));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern16));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern17));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern18));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern19));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern20));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern21));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern22));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern23));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern24));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern25));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern26));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern27));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern28));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern29));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern30));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern31));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern32));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern33));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern34));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern35));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern36));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern37));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern38));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern39));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern40));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern41));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern42));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern43));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern44));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern45));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern46));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern47));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern48));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern49));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern50));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern51));
                ShapeRegistry.patterns.add(new PatternItem(R.drawable.pattern52));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call inflates a fresh layout and rebinds textInput, so OkDialogListener reads whichever
     * field was shown last. If anything throws, the exception is printed and no dialog appears.
     */
    public final void showAddTextDialog() {
        try {
            View alertLayout = LayoutInflater.from(this).inflate(R.layout.addtext_edittext, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Add New Text");
            alert.setView(alertLayout);
            textInput = alertLayout.findViewById(R.id.edt_addtext);
            textInput.requestFocus();
            textInput.setHint("Enter Text");
            textInput.setTextColor(Color.parseColor("#4d6571"));
            // Both buttons close the dialog after their listener runs; an empty entry is handled
            // by opening a new dialog, not by keeping this one open.
            alert.setPositiveButton("OK", new OkDialogListener(this));
            alert.setNegativeButton("CANCEL", new CancelDialogListener(this));
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the activity so the button callback can read its current textInput and update the
     * preview.
     */
    public class OkDialogListener implements DialogInterface.OnClickListener {
        public final AddtextActivity activity;

        public OkDialogListener(AddtextActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            String text = activity.textInput.getText().toString();
            // An empty entry opens a new dialog with a new input field, and that field replaces
            // textInput and shows the error. The preview and defaultText stay unchanged until a
            // non-empty text is accepted.
            if (text.equals("")) {
                activity.showAddTextDialog();
                activity.textInput.setError("* Text Required");
            } else {
                // An accepted entry becomes both the preview text and defaultText, so a later
                // pattern pick restores this entry rather than "hello".
                activity.previewText.setText(text);
                activity.defaultText = text;
            }
        }
    }

    /**
     * The dialog's Cancel handler.
     */
    public class CancelDialogListener implements DialogInterface.OnClickListener {
        public CancelDialogListener(AddtextActivity activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Closing the dialog this way leaves the preview text and defaultText unchanged.
            dialog.dismiss();
        }
    }

    /**
     * Ends the activity without calling setResult, so the caller gets RESULT_CANCELED and no
     * extras.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public class DoneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The indices default to 0 even when nothing was chosen. The receiver must check
            // TEXT_PATTERN_ENABLED and TEXT_SHADER_ENABLED before using TEXT_PATTERN_POS or
            // TEXT_SHADER_POS. TEXT_COLOR is the preview's color if no color was ever picked.
            Intent intent = new Intent();
            // The text is read from the preview at the moment of the tap, so it already reflects
            // any reset to defaultText caused by choosing a pattern.
            intent.putExtra("TEXT", previewText.getText().toString());
            intent.putExtra("TEXT_COLOR", textColor);
            intent.putExtra("TEXT_TYPEFACE_POS", styleIndex);
            intent.putExtra("TEXT_PATTERN_POS", patternIndex);
            intent.putExtra("TEXT_PATTERN_ENABLED", patternEnabled);
            intent.putExtra("TEXT_SHADER_POS", shaderIndex);
            intent.putExtra("TEXT_SHADER_ENABLED", shaderEnabled);
            // This is the only path that returns RESULT_OK together with the extras.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Applies a solid color. When a gradient or pattern is active, the shader is removed first,
     * because a shader on the paint would otherwise keep drawing in place of the new color. For
     * example, after pattern 5, tapping a red swatch clears the shader, shows red, stores red in
     * textColor and sets both flags to false.
     */
    public final void applyColor(int color) {
        try {
            if (shaderEnabled || patternEnabled) {
                previewText.getPaint().setShader(null);
                previewText.setTextColor(color);
                textColor = color;
                shaderEnabled = false;
                patternEnabled = false;
            } else {
                // With no shader active, only the visible color and the stored color change; the
                // flags are already false.
                previewText.setTextColor(color);
                textColor = color;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setstyletext:
                // Opening the style panel hides the other three panels; tapping again while it is
                // visible hides all four.
                if (styleScrollView.getVisibility() == View.GONE) {
                    patternScrollView.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.VISIBLE);
                } else {
                    styleScrollView.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_setcolortext:
                // This toggle never changes multiColorPaletteLayout, so a multi-color palette that
                // is already open stays visible whether the single-color palette is shown or
                // hidden.
                if (colorPaletteLayout.getVisibility() == View.GONE) {
                    colorPaletteLayout.setVisibility(View.VISIBLE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                } else {
                    colorPaletteLayout.setVisibility(View.GONE);
                    patternScrollView.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_setpatterntext:
                // Works like the style toggle: it shows the pattern panel alone, or hides every
                // panel if the pattern panel was already visible.
                if (patternScrollView.getVisibility() == View.GONE) {
                    patternScrollView.setVisibility(View.VISIBLE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                } else {
                    patternScrollView.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    styleScrollView.setVisibility(View.GONE);
                }
                break;

            case R.id.btn_addnewtext:
                showAddTextDialog();
                break;

            // Hides only the single-color palette and leaves the other panels as they are.
            case R.id.btn_backcolorplatterADDTEXT:
                colorPaletteLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_backmulticolorplatterADDTEXT:
                // Steps back from the multi-color palette to the single-color palette, but only
                // when the multi-color palette is showing.
                if (multiColorPaletteLayout.getVisibility() == View.VISIBLE) {
                    multiColorPaletteLayout.setVisibility(View.GONE);
                    colorPaletteLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btn_multicolorcolorselectADDTEXT:
                // Swaps the single-color palette for the multi-color palette, but only when the
                // single-color palette is showing.
                if (colorPaletteLayout.getVisibility() == View.VISIBLE) {
                    colorPaletteLayout.setVisibility(View.GONE);
                    multiColorPaletteLayout.setVisibility(View.VISIBLE);
                }
                break;

            // shaderEnabled must be set before the call, because applyShaderGradient does nothing
            // while it is false. Each gradient case below follows the same three steps with its
            // own index, 0 through 13.
            case R.id.btn_rainbowcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 0;
                applyShaderGradient(0);
                break;

            case R.id.btn_yelloworangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 1;
                applyShaderGradient(1);
                break;

            case R.id.btn_redbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 2;
                applyShaderGradient(2);
                break;

            case R.id.btn_orangepinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 3;
                applyShaderGradient(3);
                break;

            case R.id.btn_tealgreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 4;
                applyShaderGradient(4);
                break;

            case R.id.btn_cyanbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 5;
                applyShaderGradient(5);
                break;

            case R.id.btn_yellowgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 6;
                applyShaderGradient(6);
                break;

            case R.id.btn_ltbluegreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 7;
                applyShaderGradient(7);
                break;

            case R.id.btn_dporangebluegreycolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 8;
                applyShaderGradient(8);
                break;

            case R.id.btn_dporangepurplecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 9;
                applyShaderGradient(9);
                break;

            case R.id.btn_tealpinkcolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 10;
                applyShaderGradient(10);
                break;

            case R.id.btn_purpleorangecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 11;
                applyShaderGradient(11);
                break;

            case R.id.btn_teallightbluecolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 12;
                applyShaderGradient(12);
                break;

            case R.id.btn_cyanlightgreencolorADDTEXT:
                shaderEnabled = true;
                shaderIndex = 13;
                applyShaderGradient(13);
                break;
        }
    }

    /**
     * The parameter hides the field of the same name. Every caller stores the same value in the
     * field before calling, so both hold the same index.
     */
    public void applyShaderGradient(int shaderIndex) {
        // An index outside 0 to 13 leaves this array empty. LinearGradient rejects fewer than two
        // colors by throwing, the catch prints the error, and the preview keeps its previous look.
        int gradientColors[] = new int[0];
        try {

            // patternEnabled is cleared before anything that can throw, so the flags are updated
            // even if building the shader fails.
            if (shaderEnabled) {
                // The gradient replaces a chosen pattern, so the result reports only the gradient.
                patternEnabled = false;
                if (shaderIndex == 0) {
                    gradientColors = ColorGradients.getGradient0();
                } else if (shaderIndex == 1) {
                    gradientColors = ColorGradients.getGradient1();
                } else if (shaderIndex == 2) {
                    gradientColors = ColorGradients.getGradient2();
                } else if (shaderIndex == 3) {
                    gradientColors = ColorGradients.getGradient3();
                } else if (shaderIndex == 4) {
                    gradientColors = ColorGradients.getGradient4();
                } else if (shaderIndex == 5) {
                    gradientColors = ColorGradients.getGradient5();
                } else if (shaderIndex == 6) {
                    gradientColors = ColorGradients.getGradient6();
                } else if (shaderIndex == 7) {
                    gradientColors = ColorGradients.getGradient7();
                } else if (shaderIndex == 8) {
                    gradientColors = ColorGradients.getGradient8();
                } else if (shaderIndex == 9) {
                    gradientColors = ColorGradients.getGradient9();
                } else if (shaderIndex == 10) {
                    gradientColors = ColorGradients.getGradient10();
                } else if (shaderIndex == 11) {
                    gradientColors = ColorGradients.getGradient11();
                } else if (shaderIndex == 12) {
                    gradientColors = ColorGradients.getGradient12();
                } else if (shaderIndex == 13) {
                    gradientColors = ColorGradients.getGradient13();
                }

                // A vertical gradient from y = 0 to y = 150 with null positions spaces the colors
                // evenly; three colors, for example, land at 0, 75 and 150 pixels. MIRROR reflects
                // the gradient beyond those ends instead of clamping it.
                Shader textShader = new LinearGradient(0, 0, 0, 150,
                        gradientColors,
                        null, Shader.TileMode.MIRROR);
                Matrix matrix = new Matrix();
                matrix.setRotate(180);
                textShader.setLocalMatrix(matrix);
                // Draws the preview through a software layer using the text's own paint, and does
                // so before the shader is attached.
                previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, previewText.getPaint());
                // Setting the current text again invalidates the view, so the next draw uses the
                // shader attached on the following line.
                setPreviewText(previewText.getText().toString());
                previewText.getPaint().setShader(textShader);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
