/*
 * Shows a list of EpsonItem printers in a RecyclerView with one row per item that displays its
 * name, and passes row taps to a ClickListener. The adapter keeps the list it was given, so
 * callers that change it must notify the adapter.
 */
package com.quasario.merchant.printer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasario.merchant.R;

import java.util.List;

public class PrinterDeviceAdapter extends RecyclerView.Adapter<PrinterDeviceAdapter.DeviceHolder> {

    private List<EpsonItem> devices;

    /**
     * setClickListener must be called before any row is tapped, since the row handler calls it
     * without a null check.
     */
    private ClickListener clickListener;

    public PrinterDeviceAdapter(List<EpsonItem> devices) {
        this.devices = devices;
    }

    @Override
    public DeviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_list, parent, false);
        return new DeviceHolder(v);
    }

    @Override
    public void onBindViewHolder(DeviceHolder holder, int position) {
        EpsonItem item = devices.get(position);
        holder.tvName.setText(item.getName());

        // The lambda captures the item bound at this position, so a tap reports the item shown in
        // that row.
        holder.itemView.setOnClickListener(view -> clickListener.onClickItem(item));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public interface ClickListener {
        void onClickItem(EpsonItem epsonItem);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public DeviceHolder(View itemView) {
            super(itemView);
            // Looks up the name view once per holder, so rebinding does not search the layout
            // again.
            tvName = (TextView) itemView.findViewById(R.id.tv_device_name);
        }
    }

}
