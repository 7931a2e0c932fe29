/*
 * Adapter over its own copy of a channel list that remembers one selected row by position. getView
 * binds each row, marks the selected one, and gives it a click handler that updates the position
 * and redraws the list. The caller reads the choice through getSelectedChannel.
 */
package com.bradalin.pack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay dialog's list of channels. Tapping a row selects its channel; the selected row is drawn
 * with its own background and a "selected" mark.
 */
public class PayChannelAdapter extends BaseAdapter {

    private static final int COLOR_ROW = 0xFFFFFFFF;
    private static final int COLOR_ROW_SELECTED = 0xFFD6EBFF;

    private final Context context;
    private final List<PayChannel> channels = new ArrayList<PayChannel>();
    /**
     * A position in channels, not a channel id; -1 means nothing is chosen.
     */
    private int selectedPosition = -1;

    public PayChannelAdapter(Context context, List<PayChannel> channels) {
        this.context = context;
        if (channels != null) {
            // The list is copied, so later changes to the caller's list do not show until
            // setChannels.
            this.channels.addAll(channels);
        }
    }

    /** Replaces the listed channels; the selection is cleared. */
    public void setChannels(List<PayChannel> channels) {
        this.channels.clear();
        if (channels != null) {
            this.channels.addAll(channels);
        }
        // Cleared because an old position could point at a different channel in the new list.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /** The tapped channel, or null while none is chosen. */
    public PayChannel getSelectedChannel() {
        // The bounds check covers both -1 and a position beyond the end of the list.
        if (selectedPosition < 0 || selectedPosition >= channels.size()) {
            return null;
        }
        return channels.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public PayChannel getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The pay API's channel id serves as the row id.
        return channels.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Rows are inflated once and then reused through convertView; the holder keeps the two
        // views so that reuse skips findViewById.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(
                    ResourceUtil.getLayout("wd_pay_channel_item", context), parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) row.findViewById(ResourceUtil.getId("tv_channel_name", context));
            holder.selectedView = (TextView) row.findViewById(ResourceUtil.getId("tv_channel_selected", context));
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        boolean selected = position == selectedPosition;
        holder.nameView.setText(channelName(getItem(position).getChannel()));
        holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        row.setBackgroundColor(selected ? COLOR_ROW_SELECTED : COLOR_ROW);
        // The listener is set on every bind because a reused row may now show another position;
        // the final position captured here is the one the row currently shows.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Redrawing moves the highlight and the mark from the old row to the new one.
                notifyDataSetChanged();
            }
        });
        return row;
    }

    private String channelName(int channel) {
        switch (channel) {
            case PayChannel.CHANNEL_WECHAT:
                return context.getString(ResourceUtil.getStringId("wd_channel_wechat", context));
            case PayChannel.CHANNEL_ALIPAY:
                return context.getString(ResourceUtil.getStringId("wd_channel_alipay", context));
            default:
                // Unknown codes use the "other" string with the code as its format argument, for
                // example code 3.
                return context.getString(ResourceUtil.getStringId("wd_channel_other", context), channel);
        }
    }

    private static class ViewHolder {
        TextView nameView;
        TextView selectedView;
    }
}
