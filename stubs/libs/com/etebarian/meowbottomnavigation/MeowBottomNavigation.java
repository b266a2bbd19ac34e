// Stand-in for the MeowBottomNavigation of the com.etebarian meow-bottom-navigation library, which
// no registry serves: a plain row of icons, one per added model, one of them selected.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.5f;

    /** One entry of the bar: the id the app knows it by and the drawable it shows. */
    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    /** Told of the model whose icon the user clicked. */
    public interface ClickListener {
        void onClick(Model model);
    }

    private final List<Model> models = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    /** The selected id; it may name a model not added yet, which is then selected when added. */
    private Integer selectedId;
    private ClickListener clickListener;

    public MeowBottomNavigation(Context context) {
        this(context, null);
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds an icon for the model at the end of the bar; each icon takes an equal share. */
    public void add(final Model model) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setClickable(true);
        icon.setOnClickListener(v -> {
            show(model.getId());
            if (clickListener != null) {
                clickListener.onClick(model);
            }
        });
        models.add(model);
        icons.add(icon);
        addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        markSelection();
    }

    /** Selects the model with this id. */
    public void show(int id) {
        selectedId = id;
        markSelection();
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    private void markSelection() {
        for (int i = 0; i < models.size(); i++) {
            boolean selected = selectedId != null && models.get(i).id == selectedId;
            ImageView icon = icons.get(i);
            icon.setSelected(selected);
            icon.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        }
    }
}
