/*
 * Binds a list of ModulesPojo items into a RecyclerView grid. onCreateViewHolder inflates one
 * cell, ModuleViewHolder caches its image, label and info button, and onBindViewHolder fills them
 * for each position. The info button shows the module's description in a CustomDialog. Tapping the
 * cell either starts SubModulesActivity with the module's id and name, or shows a fixed notice in
 * the same dialog. Both click paths cast the context to Activity, so the adapter must be built
 * with an Activity.
 */
package com.zalvitia.hp.hospitalapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvitia.hp.hospitalapp.Modals.ModulesPojo;
import com.zalvitia.hp.hospitalapp.Presentation.CustomDialog;
import com.zalvitia.hp.hospitalapp.R;
import com.zalvitia.hp.hospitalapp.SubModulesActivity;

import java.util.ArrayList;

public class HomeGridViewAdapter extends RecyclerView.Adapter<HomeGridViewAdapter.ModuleViewHolder> {

    /**
     * Held by reference, not copied, so edits the caller makes to the list appear only after the
     * adapter is notified.
     */
    private final ArrayList<ModulesPojo> modules;
    private final Context context;
    /**
     * One dialog helper is shared by every cell's listeners instead of being made on each bind.
     */
    private final CustomDialog CD;

    public HomeGridViewAdapter(Context context, ArrayList<ModulesPojo> modulesPojos) {
        this.context = context;
        this.modules = modulesPojos;
        this.CD=new CustomDialog();
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the cell's layout params resolve against the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_gridview_model, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        ModulesPojo module = modules.get(position);

        holder.nameTxt.setText(module.getName());

        // The app logo shows while the image loads and stays if the load fails, so a missing or
        // broken logo still leaves a picture in the cell.
        Glide.with(context).load(module.getLogo()).placeholder(R.drawable.app_logo).error(R.drawable.app_logo).into(holder.img);

        // Listeners are set again on every bind, so a recycled holder always acts on the module
        // captured for its current position.
        holder.infoButton.setOnClickListener(v ->
                CD.showDialog((Activity) context, module.getDescription())
        );

        // Only module "6" opens its sub-modules on mobile
        holder.itemView.setOnClickListener(v -> {
            // Calling equalsIgnoreCase on the literal means a null id falls to the else branch
            // instead of throwing.
            if ("6".equalsIgnoreCase(module.getId())) {
                Intent intent = new Intent(context, SubModulesActivity.class);
                // The extras are looked up by key, so the receiving activity must use these exact
                // names.
                intent.putExtra("module_id", module.getId());
                intent.putExtra("module_name", module.getName());
                context.startActivity(intent);
            } else {
                CD.showDialog((Activity) context,
                        "Module cannot be accessed on mobile.\nPlease connect with The Maplestone Team for assistance.");
            }
        });
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView nameTxt;
        ImageButton infoButton;

        public ModuleViewHolder(@NonNull View itemView) {
            super(itemView);
            // Child views are found once, when the holder is created, rather than on every bind.
            img = itemView.findViewById(R.id.spacecraftImg);
            nameTxt = itemView.findViewById(R.id.nameTxt);
            infoButton = itemView.findViewById(R.id.infoButton);
        }
    }
}
