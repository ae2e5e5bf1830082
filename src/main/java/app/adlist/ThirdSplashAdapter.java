/*
 * Binds AdAppItem entries into ad_list_item_third_splash rows. Each row is styled from a four-step
 * cycle on its position: a background image, a name text color and a download icon. The icon
 * variant depends on whether the item's name carries a second, comma-separated part. That same
 * comma test decides what a tap opens: the part after the comma as a URI, or the Play Store page
 * for the item's package.
 */
package app.adlist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pesonal.adsdk.AdAppItem;

import java.util.ArrayList;

import just.caller.voicecallchanger.R;


public class ThirdSplashAdapter extends RecyclerView.Adapter<ThirdSplashAdapter.ThirdSplashHolder> {

    Context context;
    /**
     * The constructor overwrites this with the caller's own list object, so the empty initial list
     * is never used.
     */
    ArrayList<AdAppItem> items = new ArrayList<>();
    View view;
    LayoutInflater inflater;



    public ThirdSplashAdapter(Context context, ArrayList<AdAppItem> items) {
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
        // Using the position as view type keeps each holder tied to one position for recycling;
        // onCreateViewHolder inflates the same layout for every type.
        return position;
    }

    @Override
    public void onBindViewHolder(ThirdSplashHolder myViewHolder, int position) {
        // The label is the text before the first comma, or the whole name when there is no comma.
        myViewHolder.txt_app_name.setText(items.get(position).getName().split(",")[0]);
        // The split is kept here because the switch below needs its length to choose between the
        // two download icon variants.
        String[] nameParts = items.get(position).getName().split(",");

            // Glide shows the launcher icon until the item's icon arrives, or in place of it if
            // loading fails.
            Glide.with(this.context).load(items.get(position).getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(myViewHolder.img_app_icon);


        // The style repeats every four rows: position 6 gives 6 % 4 = 2, so the row gets
        // ad_exit_back3, the third text color and the _3 download icon.
        switch (position % 4){
            case 0:
                myViewHolder.backImage.setImageResource(R.drawable.ad_exit_back1);
                // A name with a comma-separated second part gets the ad_visit icon, matching the
                // click that opens that part; a plain name gets ad_today, matching the Play Store
                // fallback.
                if(nameParts.length > 1)
                    myViewHolder.download.setImageResource(R.drawable.ad_visit_d_4);
                else
                    myViewHolder.download.setImageResource(R.drawable.ad_today_d_4);
                // The text color is set in every case, so a holder never keeps a color from an
                // earlier bind.
                myViewHolder.txt_app_name.setTextColor(Color.parseColor("#ff4569"));
                break;
            case 1:
                myViewHolder.backImage.setImageResource(R.drawable.ad_exit_back2);
                if(nameParts.length > 1)
                    myViewHolder.download.setImageResource(R.drawable.ad_visit_d_2);
                else
                    myViewHolder.download.setImageResource(R.drawable.ad_today_d_2);
                myViewHolder.txt_app_name.setTextColor(Color.parseColor("#19d3d3"));
                break;
            case 2:
                myViewHolder.backImage.setImageResource(R.drawable.ad_exit_back3);
                if(nameParts.length > 1)
                    myViewHolder.download.setImageResource(R.drawable.ad_visit_d_3);
                else
                    myViewHolder.download.setImageResource(R.drawable.ad_today_d_3);
                myViewHolder.txt_app_name.setTextColor(Color.parseColor("#895dd1"));
                break;
            // The fourth case uses the _6 download drawables, not _4; both icon sets skip the _1
            // and _5 numbers.
            case 3:
                myViewHolder.backImage.setImageResource(R.drawable.ad_exit_back4);
                if(nameParts.length > 1)
                    myViewHolder.download.setImageResource(R.drawable.ad_visit_d_6);
                else
                    myViewHolder.download.setImageResource(R.drawable.ad_today_d_6);
                myViewHolder.txt_app_name.setTextColor(Color.parseColor("#00c468"));
                break;

        }

    }

    @Override
    public ThirdSplashHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching gives correct layout parameters while
        // RecyclerView handles attachment.
        view = inflater.inflate(R.layout.ad_list_item_third_splash, viewGroup, false);
        return new ThirdSplashHolder(view);
    }

    class ThirdSplashHolder extends RecyclerView.ViewHolder {

        TextView txt_app_name;
        ImageView img_app_icon;
        RelativeLayout rl_app_click;
        ImageView backImage;
        ImageView download;


        public ThirdSplashHolder(View itemView) {
            super(itemView);
            txt_app_name = itemView.findViewById(R.id.txt_explore_app_name);
            // Selecting the TextView lets it scroll long names when its layout uses marquee
            // ellipsizing.
            txt_app_name.setSelected(true);
            img_app_icon = itemView.findViewById(R.id.img_explore_app_icon);
            backImage = itemView.findViewById(R.id.ivToBack);
            download = itemView.findViewById(R.id.download);
            rl_app_click = itemView.findViewById(R.id.rl_explore_app_single_main);
            // The listener is created once per holder and reads the bound position on each click,
            // so rebinding needs no new listener.
            rl_app_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The name entry may carry a direct link after a comma
                        String[] nameParts = items.get(getAdapterPosition()).getName().split(",");
                        // The same comma test as in onBindViewHolder picks the target: the text
                        // after the first comma opened as a URI, or otherwise the Play Store
                        // details page for the package name.
                        if(nameParts.length > 1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nameParts[1])));
                        } else {
                            context.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(getAdapterPosition()).getPackageName())));

                        }
                    } catch (ActivityNotFoundException anfe) {
                        // If no installed app can open the intent, a long toast is shown and
                        // nothing else happens.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
