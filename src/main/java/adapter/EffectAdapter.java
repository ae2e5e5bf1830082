/*
 * Binds a list of EffectObject values to cells for an AdapterView. getView reuses a recycled cell
 * or inflates item_effect, fills in the name, and picks the play or pause icon from the item's
 * playing flag. It then rewires both buttons to that position's item. Clicks go to the one
 * registered OnEffectActionListener, which does the actual playing and exporting. The adapter
 * reads the caller's list in place without copying it, so changes to that list show only after
 * notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import just.caller.voicecallchanger.R;
import just.caller.voicecallchanger.appdata.object.EffectObject;

/**
 * One cell per voice effect: its name, a play/pause control and a save control.
 */
public class EffectAdapter extends BaseAdapter {
    public interface OnEffectActionListener {
        void onPlayClick(EffectObject effectObject);

        void onExportClick(EffectObject effectObject);
    }

    private final Context context;
    private final ArrayList<EffectObject> effects;
    /**
     * Null until setOnEffectActionListener is called; clicks before that are dropped.
     */
    private OnEffectActionListener listener;

    public EffectAdapter(Context context, ArrayList<EffectObject> effects) {
        this.context = context;
        this.effects = effects;
    }

    public void setOnEffectActionListener(OnEffectActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public EffectObject getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous item's icon and click listeners, so every
        // field below is set again on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
        }
        // Captured by the click listeners below; they are replaced on every bind, so a recycled
        // cell always reports the item it currently shows.
        final EffectObject effect = effects.get(position);
        ((TextView) convertView.findViewById(R.id.tv_effect_name)).setText(effect.getName());
        ImageView play = convertView.findViewById(R.id.img_effect_play);
        // The icon reflects the playing flag only as of this bind; changing the flag later needs a
        // list refresh to show.
        play.setImageResource(effect.isPlaying() ? R.drawable.mpause : R.drawable.mplay);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(effect);
                }
            }
        });
        convertView.findViewById(R.id.img_effect_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExportClick(effect);
                }
            }
        });
        return convertView;
    }
}
