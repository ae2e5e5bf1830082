/*
 * Binds a list of SongObject entries to rows of item_song. getView reuses a recycled row or
 * inflates one, then writes the name, the date as year-month-day hours:minutes, and a play or
 * pause icon chosen by the entry's playing flag. Its three buttons pass the row's entry to the one
 * SongActionListener, which does the playing, sharing and deleting. The adapter reads the caller's
 * list in place, so the caller must notify it after adding or removing entries.
 */
package adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import just.caller.voicecallchanger.R;
import just.caller.voicecallchanger.appdata.object.SongObject;

/**
 * One row per saved voice: its name and date, a play/pause control, a share and a delete control.
 */
public class SongAdapter extends BaseAdapter {
    public interface SongActionListener {
        void onPlayClick(SongObject song);

        void onShareClick(SongObject song);

        void onDeleteClick(SongObject song);
    }

    private final Context context;
    private final ArrayList<SongObject> songs;
    /**
     * Null until setSongActionListener is called; while null, every button tap is ignored.
     */
    private SongActionListener listener;

    public SongAdapter(Context context, ArrayList<SongObject> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setSongActionListener(SongActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public SongObject getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when there is no row to recycle; inflating against parent with
        // attachToRoot false gives the row the parent's layout params without adding it to the
        // parent here.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        }
        // Every view of a recycled row is rewritten below, click listeners included, so nothing
        // from the entry it showed before survives.
        final SongObject song = songs.get(position);
        ((TextView) convertView.findViewById(R.id.tv_song_name)).setText(song.getName());
        ((TextView) convertView.findViewById(R.id.tv_song_date)).setText(DateFormat.format("yyyy-MM-dd HH:mm", song.getDate()));
        ImageView play = convertView.findViewById(R.id.img_song_play);
        // The icon mirrors the playing flag only as of this bind; flipping the flag needs a list
        // refresh to show.
        play.setImageResource(song.isPlaying() ? R.drawable.mpause : R.drawable.mplay);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(song);
                }
            }
        });
        convertView.findViewById(R.id.img_song_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(song);
                }
            }
        });
        // Delete only reports the entry; removing it from songs and refreshing the list is left to
        // the listener.
        convertView.findViewById(R.id.img_song_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(song);
                }
            }
        });
        return convertView;
    }
}
