package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Slider page showing one bundled wallpaper with its description underneath.
 */
public class WallpaperSliderView extends BaseSliderView {

    public WallpaperSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View slide = LayoutInflater.from(getContext()).inflate(R.layout.lib_exit_wallpaper_slide, null);

        ImageView wallpaperImage = (ImageView) slide.findViewById(R.id.wallpaper_slide_image);
        TextView descriptionText = (TextView) slide.findViewById(R.id.wallpaper_slide_description);
        descriptionText.setText(getDescription());

        // The base class loads the image set by image(int) into wallpaperImage through Picasso.
        bindEventAndShow(slide, wallpaperImage);

        return slide;
    }
}
