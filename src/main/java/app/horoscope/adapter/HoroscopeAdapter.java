/*
 * Binds a list of Horoscope entries to square grid cells in a RecyclerView and passes taps to one
 * optional listener. onCreateViewHolder inflates each cell and the holder resizes it.
 * onBindViewHolder fills in the icon, name and date and stores the position as a view tag. onClick
 * reads that tag back to report the tapped entry together with its icon view.
 */
package app.horoscope.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.AppUtils;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.Horoscope;

import java.util.List;

public class HoroscopeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<Horoscope> horoscopes;
    public OnHoroscopeClickListener listener;

    public HoroscopeAdapter(List<Horoscope> horoscopes) {
        super();
        this.horoscopes = horoscopes;
    }

    public void setItemClickListener(OnHoroscopeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no cells are created or bound.
        return (horoscopes == null) ? 0 : horoscopes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HoroscopeViewHolder
        // instances.
        HoroscopeViewHolder holder = (HoroscopeViewHolder) viewHolder;
        // The tv_name id serves only as the tag key here; the value is the position that onClick
        // later reads back to find the tapped entry.
        holder.itemView.setTag(R.id.tv_name, position);
        // The adapter itself is the click handler for every cell, so one listener serves all rows.
        holder.itemView.setOnClickListener(this);
        Horoscope horoscope = horoscopes.get(position);
        HoroscopeViewHolder.getIconView(holder).setImageResource(horoscope.getIconSelector());
        HoroscopeViewHolder.getNameView(holder).setText(horoscope.getName());
        HoroscopeViewHolder.getDateView(holder).setText(horoscope.getDate());
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until setItemClickListener is given a non-null listener.
        if (listener == null) return;
        int position = (int) v.getTag(R.id.tv_name);
        View imageView = v.findViewById(R.id.iv_image);
        listener.onHoroscopeClick(imageView, position, horoscopes.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching it gives the root RecyclerView layout
        // params, which the holder constructor casts and resizes.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_horoscope, viewGroup, false);
        return new HoroscopeViewHolder(view);
    }

    /**
     * Looks up the three child views once per cell and sizes the cell as a square.
     */
    public class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView dateView;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            int width = AppUtils.getScreenWidth(itemView.getContext());
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Four 30-unit gaps are subtracted and the rest split over three cells; width 1080
            // with dpToPx returning 90 gives (1080 - 360) / 3 = 240. Height equals width, so cells
            // are square.
            lp.width = (width - AppUtils.dpToPx(itemView.getContext(), 30.0F) * 4) / 3;
            lp.height = lp.width;
            itemView.setLayoutParams(lp);
        }

        public static ImageView getIconView(HoroscopeViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getNameView(HoroscopeViewHolder holder) {
            return holder.nameView;
        }

        public static TextView getDateView(HoroscopeViewHolder holder) {
            return holder.dateView;
        }
    }

    /**
     * Receives the tapped cell's icon view, its adapter position and the entry at that position.
     */
    public interface OnHoroscopeClickListener {
        void onHoroscopeClick(View view, int position, Horoscope horoscope);
    }
}
