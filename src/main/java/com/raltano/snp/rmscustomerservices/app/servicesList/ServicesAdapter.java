/*
 * Shows a list of service entries, each row with its name and icon. The activity supplies the
 * list, and RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to createRow
 * and bindRow.
 */
package com.raltano.snp.rmscustomerservices.app.servicesList;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltano.snp.rmscustomerservices.R;
import com.raltano.snp.rmscustomerservices.model.service.ServiceItem;

import java.util.ArrayList;

/**
 * Extends the raw adapter type, so the framework methods take the base ViewHolder and the bind
 * step must cast.
 */
public class ServicesAdapter extends RecyclerView.Adapter {
    private ArrayList<ServiceItem> services;


    public ServicesAdapter(ArrayList<ServiceItem> services) {
        // Stores the list reference handed in; getItemCount and bindRow read it directly.
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public ServiceViewHolder createRow(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_row, parent, false);
        return new ServiceViewHolder(view);
    }

    /**
     * The position indexes straight into the list, and the icon value is used as a drawable
     * resource id.
     */
    public void bindRow(ServiceViewHolder holder, int position) {
        holder.nameText.setText(services.get(position).getName());
        holder.iconView.setImageResource(services.get(position).getIcon());

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder only ever makes ServiceViewHolder rows,
        // whatever the viewType.
        bindRow((ServiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, viewType);
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;

        public ServiceViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.battery1_name_textview);
            iconView = (ImageView) view.findViewById(R.id.battery1_imgview);
        }
    }
}
