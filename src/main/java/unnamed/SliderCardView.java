/*
 * Renders one app as a card for an image slider. getView inflates the card layout, fills the name,
 * description, rating and size from the AppInfo, and sets the two tag labels to random entries
 * from SharedData. It also loads the banner image and wires the share button. Once the card is
 * filled, it passes the card and icon view to BaseSliderView.bindEventAndShow. shareApp is static
 * and can also be called on its own to send a plain-text store link.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class SliderCardView extends BaseSliderView {

    AppInfo app;
    Context context;
    Typeface regularFont;

    public SliderCardView(Context context, AppInfo app) {
        super(context);
        this.context = context;
        this.app = app;
        // The regular font is loaded from assets once per card object and reused on every getView
        // call.
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }


    @Override
    public View getView() {

        // A new view is inflated on every getView call. The parent is null, so the root's XML
        // layout params are not applied here.
        View cardview = LayoutInflater.from(getContext()).inflate(R.layout.lib_exit_content_card_layout, null);

        ImageView appIconView = (ImageView) cardview.findViewById(R.id.app_icon);

        ImageView cardImage = (ImageView) cardview.findViewById(R.id.card_image);

        TextView appNameText = (TextView) cardview.findViewById(R.id.app_name);
        TextView descText = (TextView) cardview.findViewById(R.id.app_desc_text);
        TextView categoryTag = (TextView) cardview.findViewById(R.id.app_tag_one);
        TextView tagText = (TextView) cardview.findViewById(R.id.app_tag_two);

        TextView ratingText = (TextView) cardview.findViewById(R.id.app_rating);
        TextView sizeText = (TextView) cardview.findViewById(R.id.app_size);


        TextView share = (TextView) cardview.findViewById(R.id.share);

        // The listener captures this card's context and app, so each slide shares its own package.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareApp(context, app.getPackageName());
            }
        });

        // The random picks are made per getView call, so the same app can show different tags each
        // time its card is built.
        Random random = new Random();

            appNameText.setText(app.getAppName());
            descText.setText(app.getDescription());
            ratingText.setText(app.getRating());
            sizeText.setText(app.getSize());

            // nextInt(length) returns 0 to length-1, which is 0 to 4 for the five category names,
            // so the index is always in range.
            categoryTag.setText(SharedData.categoryNames[random.nextInt(SharedData.categoryNames.length)]);
            tagText.setText(SharedData.tagNames[random.nextInt(SharedData.tagNames.length)]);

            ((TextView) cardview.findViewById(R.id.app_name)).setTypeface(regularFont);
            ((TextView) cardview.findViewById(R.id.app_download)).setTypeface(regularFont);
            ((TextView) cardview.findViewById(R.id.app_rating)).setTypeface(regularFont);

            ((TextView) cardview.findViewById(R.id.app_size)).setTypeface(regularFont);
            ((TextView) cardview.findViewById(R.id.app_tag_one)).setTypeface(regularFont);
            ((TextView) cardview.findViewById(R.id.app_tag_two)).setTypeface(regularFont);

        // Any exception thrown while starting the banner load is ignored. Otherwise the
        // placeholder banner shows until the image arrives.
        try {
            Picasso.with(context).load(app.getBannerUrl()).placeholder(R.drawable.lib_exit_welfare_top_banner).into(cardImage);

        }catch (Exception ignored){

        }

        // The icon view is bound by the base class only after all text and the banner are set.
        bindEventAndShow(cardview, appIconView);

        return cardview;

    }

    public static void shareApp(Context context, String pkgName){

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The text is a fixed prefix followed by the store details address, with pkgName appended
        // as the id parameter. A null pkgName is appended as the literal text "null".
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out App at: "+"https://play.google.com/store/apps/details?id=" + pkgName);
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);

    }
}
