/*
 * Builds one page of the text panel from the pager position in its arguments and writes every
 * choice into public statics, which outlive the fragment and are shared by all its pages. Each
 * handler changes one static and then calls applyToEditText, which repaints the host's
 * addTextEditText from all of the statics at once. A page therefore always shows the combined
 * result of the choices made on the other pages. Seek bars and the switch get their stored value
 * before their listener is set, so building a page changes nothing.
 */
package maker.app.video.slideshow.core.text;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.EditImage.EditImageActivity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Text settings fragment: one page of the text panel. Page 1 picks the font, page 2 the text
 * colour and opacity, page 3 the shadow and the background; page 0 is the keyboard and shows no
 * controls. The choices are kept in the statics that a new text sticker is styled from, and shown
 * on the panel's EditText.
 */
public class EffectSettings extends Fragment {

    /**
     * This is null until a font is picked, and while it is null applyToEditText leaves the
     * EditText's own typeface in place.
     */
    public static Typeface typeface;
    // 0: textColor is a plain colour.
    public static int textColorType = 0;
    public static int textColor = Color.WHITE;
    // Percentages, 0..100.
    public static int textOpacity = 100;
    public static int backgroundOpacity = 100;
    /**
     * shadowDx, shadowDy and shadowColor have no control here; only the radius changes, through
     * page 3's seek bar.
     */
    public static float shadowRadius = 8;
    public static float shadowDx = 6;
    public static float shadowDy = 6;
    public static int shadowColor = Color.BLACK;
    public static boolean backgroundEnabled = false;
    /**
     * Kept static so code outside the fragment can reach the switch of the page 3 built last and
     * turn the background off with setToggleOff.
     */
    public static BackgroundToggle backgroundToggle;
    // 0: textBackground is a colour; otherwise it is a drawable resource tiled as a texture.
    public static int backgroundType = 0;
    public static int textBackground = Color.BLACK;

    public static final String[] FONTS = {"fonts/Sail-Regular.otf", "fonts/ROBOTO-MEDIUM.TTF",
            "fonts/Roboto-Condensed.ttf"};
    public static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA};
    public static final int[] TEXTURES = {R.drawable.text_texture1, R.drawable.text_texture2};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effect_settings, container, false);
        // Any position other than 1, 2 or 3 returns the inflated layout with no section made
        // visible.
        int page = FragmentPagerItem.getPosition(getArguments());
        if (page == 1) {
            LinearLayout fontList = view.findViewById(R.id.fontList);
            fontList.setVisibility(View.VISIBLE);
            for (String font : FONTS) {
                // face is final, so each sample's click handler keeps its own typeface. Every
                // build of page 1 loads the fonts from assets again.
                final Typeface face = Typeface.createFromAsset(getContext().getAssets(), font);
                TextView sample = new TextView(getContext());
                sample.setText(R.string.edit_font_sample);
                sample.setTextColor(Color.WHITE);
                sample.setTextSize(24);
                sample.setPadding(16, 8, 16, 8);
                sample.setTypeface(face);
                sample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeface = face;
                        applyToEditText();
                    }
                });
                fontList.addView(sample);
            }
        } else if (page == 2) {
            view.findViewById(R.id.colorPage).setVisibility(View.VISIBLE);
            LinearLayout colorList = view.findViewById(R.id.textColorList);
            for (int color : COLORS) {
                // Each handler captures its own loop value. A texture of 0 makes addSwatch paint
                // the colour instead.
                addSwatch(colorList, color, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        textColorType = 0;
                        textColor = color;
                        applyToEditText();
                    }
                });
            }
            SeekBar opacity = view.findViewById(R.id.textOpacitySeek);
            // The value is set before the listener, so the initial value does not run
            // applyToEditText.
            opacity.setProgress(textOpacity);
            opacity.setOnSeekBarChangeListener(new SeekListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    textOpacity = progress;
                    applyToEditText();
                }
            });
        } else if (page == 3) {
            view.findViewById(R.id.adjustPage).setVisibility(View.VISIBLE);
            SeekBar shadow = view.findViewById(R.id.shadowSeek);
            // The float radius is truncated for the seek bar, and moving the bar stores whole
            // values.
            shadow.setProgress((int) shadowRadius);
            shadow.setOnSeekBarChangeListener(new SeekListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    shadowRadius = progress;
                    applyToEditText();
                }
            });
            backgroundToggle = view.findViewById(R.id.backgroundToggle);
            backgroundToggle.setChecked(backgroundEnabled);
            backgroundToggle.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            backgroundEnabled = checked;
                            applyToEditText();
                        }
                    });
            LinearLayout backgroundList = view.findViewById(R.id.backgroundList);
            for (int color : COLORS) {
                addSwatch(backgroundList, color, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backgroundType = 0;
                        textBackground = color;
                        applyToEditText();
                    }
                });
            }
            for (int texture : TEXTURES) {
                // A texture swatch passes colour 0 and its resource id, and backgroundType 1 makes
                // applyToEditText decode and tile that resource.
                addSwatch(backgroundList, 0, texture, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backgroundType = 1;
                        textBackground = texture;
                        applyToEditText();
                    }
                });
            }
            SeekBar opacity = view.findViewById(R.id.backgroundOpacitySeek);
            opacity.setProgress(backgroundOpacity);
            opacity.setOnSeekBarChangeListener(new SeekListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    backgroundOpacity = progress;
                    applyToEditText();
                }
            });
        }
        return view;
    }

    /** A square that shows a colour, or the texture resource when one is given. */
    private void addSwatch(LinearLayout list, int color, int texture,
            View.OnClickListener listener) {
        View swatch = new View(getContext());
        // A width of zero with weight 1 gives every swatch an equal share of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMargins(4, 4, 4, 4);
        swatch.setLayoutParams(params);
        if (texture != 0) {
            swatch.setBackgroundResource(texture);
        } else {
            swatch.setBackgroundColor(color);
        }
        swatch.setOnClickListener(listener);
        list.addView(swatch);
    }

    /** Shows the current statics on the text panel's EditText. */
    private void applyToEditText() {
        EditText editText = ((EditImageActivity) getActivity()).addTextEditText;
        if (typeface != null) {
            editText.setTypeface(typeface);
        }
        // Turns the percentage into 0..255: 50 gives round(127.5) = 128, so white becomes
        // 0x80FFFFFF. The mask drops textColor's own alpha, so only textOpacity sets it.
        int alpha = Math.round(textOpacity / 100f * 255f);
        editText.setTextColor((alpha << 24) | (textColor & 0xFFFFFF));
        editText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Each of the three cases leaves a background drawable in place for the alpha step at the
        // end.
        if (!backgroundEnabled) {
            editText.setBackgroundColor(Color.TRANSPARENT);
        } else if (backgroundType == 0) {
            editText.setBackgroundColor(textBackground);
        } else {
            // A bitmap is decoded on every call, and REPEAT tiles the texture at its own size
            // instead of stretching it.
            BitmapDrawable drawable = new BitmapDrawable(getResources(),
                    BitmapFactory.decodeResource(getResources(), textBackground));
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            editText.setBackground(drawable);
        }
        // The opacity applies to whichever drawable was just set, whether a colour or a texture.
        editText.getBackground().setAlpha(Math.round(backgroundOpacity / 100f * 255f));
    }

    /**
     * Lets each handler override only onProgressChanged. That method runs on any progress change,
     * since fromUser is not checked.
     */
    private abstract static class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** The switch that turns the text background on and off. */
    public static class BackgroundToggle extends Switch {
        /**
         * The two-argument constructor is the one LayoutInflater calls for a view declared in XML.
         */
        public BackgroundToggle(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * animate is not used. setChecked(false) fires the change listener if one is set, which
         * clears backgroundEnabled and repaints the EditText.
         */
        public void setToggleOff(boolean animate) {
            setChecked(false);
        }
    }
}
