/*
 * Binds a list of AdAppItem entries into ad_list_item_exit rows. Each row shows the name up to its
 * first comma, the icon loaded by Glide, a random rating text, a flip animation and one of five
 * backgrounds picked by position. Tapping a row opens the text after the comma as a URI, or else
 * the Play Store page for the item's package. The adapter keeps the caller's list itself, so later
 * edits show once the caller notifies it.
 */
package app.adlist;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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


public class ExitAdapter  extends RecyclerView.Adapter<ExitAdapter.ExitHolder> {

    Context context;
    /**
     * The constructor overwrites this with the passed list itself, not a copy, so the empty
     * initial list is never used.
     */
    ArrayList<AdAppItem> items = new ArrayList<>();
    View view;
    LayoutInflater inflater;




    public ExitAdapter(Context context, ArrayList<AdAppItem> items) {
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
        // Each position is its own view type, so RecyclerView does not reuse a holder made for one
        // position at another; onCreateViewHolder ignores viewType and inflates the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(ExitHolder myViewHolder, int position) {
        // Only the text before the first comma is shown; a name with no comma is shown whole, and
        // an empty name gives an empty label.
        myViewHolder.txt_app_name.setText(items.get(position).getName().split(",")[0]);
        String[] nameParts = items.get(position).getName().split(",");
        // 4.3 plus a random part below 0.79 gives a value from 4.3 up to just under 5.09, and
        // substring(0,3) truncates rather than rounds, so a random 0.5 gives 4.695 and shows
        // "4.6", and the top of the range shows "5.0".
        myViewHolder.textRate.setText((4.3f + (Math.random() * (0.78999996f))+"").substring(0,3));



        // Glide shows the launcher icon until the item's icon loads and keeps that icon if loading
        // fails.
        Glide.with(this.context).load(items.get(position).getIcon()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(myViewHolder.img_app_icon);


        // The animation is loaded again on every bind, so each row's flip view gets its own
        // Animation object rather than a shared one.
        Animation animShow = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.ad_flip);
        myViewHolder.ivFlip.setAnimation(animShow);

        // The background cycles through five drawables by position, so position 7 gives 7 % 5 = 2
        // and uses ad_exit_back3.
        switch (position % 5){
            case 0:
                myViewHolder.rl_app_click.setBackgroundResource(R.drawable.ad_exit_back1);
                break;
            case 1:
                myViewHolder.rl_app_click.setBackgroundResource(R.drawable.ad_exit_back2);
                break;
            case 2:
                myViewHolder.rl_app_click.setBackgroundResource(R.drawable.ad_exit_back3);
                break;
            case 3:
                myViewHolder.rl_app_click.setBackgroundResource(R.drawable.ad_exit_back4);
                break;
            case 4:
                myViewHolder.rl_app_click.setBackgroundResource(R.drawable.ad_exit_back5);
                break;

        }
    }

    @Override
    public ExitHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the layout's own size parameters apply, and attachToRoot is
        // false because RecyclerView adds the row itself.
        view = inflater.inflate(R.layout.ad_list_item_exit, viewGroup, false);
        return new ExitHolder(view);
    }

    class ExitHolder extends RecyclerView.ViewHolder {

        TextView txt_app_name;
        ImageView img_app_icon;
        RelativeLayout rl_app_click;
        ImageView ivFlip;
        TextView textRate;


        public ExitHolder(View itemView) {
            super(itemView);

            textRate = itemView.findViewById(R.id.textrate);
            txt_app_name = itemView.findViewById(R.id.txt_explore_app_name);
            // A TextView set to marquee ellipsizing scrolls only while it is selected, so long
            // names can scroll.
            txt_app_name.setSelected(true);
            img_app_icon = itemView.findViewById(R.id.img_explore_app_icon);
            ivFlip = itemView.findViewById(R.id.ivSta);
            rl_app_click = itemView.findViewById(R.id.rl_explore_app_single_main);
            // The listener is set once per holder and looks up the item at click time through
            // getAdapterPosition, so it follows whatever the holder is bound to.
            rl_app_click.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The name entry may carry a direct link after a comma
                        String[] nameParts = items.get(getAdapterPosition()).getName().split(",");
                        // A name of the form label,target opens the target as a URI with
                        // ACTION_VIEW.
                        if(nameParts.length > 1) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nameParts[1])));
                        } else {
                            // With no comma in the name, the Play Store details page is built from
                            // the item's package name.
                            context.startActivity(new Intent(Intent.ACTION_VIEW
                                    , Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(getAdapterPosition()).getPackageName())));

                        }
                    } catch (ActivityNotFoundException anfe) {
                        // Only a missing activity for the intent is caught, and it shows a long
                        // toast.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });
        }
    }
}
