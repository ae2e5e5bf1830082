/*
 * Binds AdAppItem entries into ad_list_item_sec_splash rows. Each row shows the name up to its
 * first comma, a Glide-loaded icon and a star rating picked at random on every bind. A tap opens
 * the text after the comma as a URI, or else the Play Store page of the item's package. The
 * adapter keeps the caller's list itself, so later edits show once the caller notifies it.
 */
package app.adlist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.pesonal.adsdk.AdAppItem;

import java.util.ArrayList;
import java.util.Random;

import just.caller.voicecallchanger.R;


public class SecondSplashAdapter extends RecyclerView.Adapter<SecondSplashAdapter.SecondSplashHolder> {

    Context context;
    /**
     * The constructor replaces this with the caller's list itself, so the empty initial list is
     * never used.
     */
    ArrayList<AdAppItem> items = new ArrayList<>();
    View view;
    LayoutInflater inflater;
    /**
     * One field is shared by all rows and is overwritten on each bind just before the rating bar
     * reads it, so it holds only the last bound row's value.
     */
    private float rating;




    public SecondSplashAdapter(Context context, ArrayList<AdAppItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets a separate view type, so a holder is not recycled to a different
        // position; onCreateViewHolder inflates the same layout whatever the type.
        return position;
    }

    @Override
    public void onBindViewHolder(SecondSplashHolder myViewHolder, int position) {
        // The label is the name up to its first comma, or the whole name when it has none.
        myViewHolder.txt_app_name.setText(items.get(position).getName().split(",")[0]);
        String[] nameParts = items.get(position).getName().split(",");

        // The launcher icon is shown while the item's icon loads and stays if the load fails.
        Glide.with(this.context).load(items.get(position).getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(myViewHolder.img_app_icon);



        // nextInt(3) returns 0 to 2, so rand is 1 to 3, giving ratings of 4, 4.5 or 5 stars with
        // equal chance; the value changes each time a row is rebound, for example on scrolling
        // back.
        int rand = new Random().nextInt(3)+1;

        if(rand==1){
            rating=4f;
        } else if (rand == 2){
            rating=4.5f;
        } else {
            rating=5.0f;

        }

        myViewHolder.myRatingBar.setRating(rating);

        AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.ad_blink);

    }

    @Override
    public SecondSplashHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the layout parameters, but the row is not attached here because
        // RecyclerView attaches it.
        view = inflater.inflate(R.layout.ad_list_item_sec_splash, viewGroup, false);
        return new SecondSplashHolder(view);
    }

    class SecondSplashHolder extends RecyclerView.ViewHolder {

        TextView txt_app_name;
        ImageView img_app_icon;
        RelativeLayout rl_app_click;
        SimpleRatingBar myRatingBar;


        public SecondSplashHolder(View itemView) {
            super(itemView);

            myRatingBar = itemView.findViewById(R.id.myRatingBar);

            txt_app_name = itemView.findViewById(R.id.txt_explore_app_name);
            // Selection is what lets a marquee-ellipsized TextView scroll a long name.
            txt_app_name.setSelected(true);
            img_app_icon = itemView.findViewById(R.id.img_explore_app_icon);
            rl_app_click = itemView.findViewById(R.id.rl_explore_app_single_main);
            // getAdapterPosition is read when the click happens, so the link matches the item the
            // holder currently shows.
            rl_app_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The name entry may carry a direct link after a comma
                        String[] nameParts = items.get(getAdapterPosition()).getName().split(",");
                        // The part after the first comma is opened directly as a URI; otherwise
                        // the Play Store details page for the package name is opened.
                        if(nameParts.length > 1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nameParts[1])));
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(getAdapterPosition()).getPackageName())));

                        }
                    } catch (ActivityNotFoundException anfe) {
                        // When no app can handle the intent, the ActivityNotFoundException becomes
                        // a long toast instead of a crash.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
