/*
 * Fills a ListView with patient rows using the view-holder pattern. getView inflates
 * item_patient_list only when no recycled row is offered, stores the looked-up child views in a
 * ViewHolder as the row's tag, and reuses them on later calls. Each bind picks a profile image
 * from the gender name and builds a gender and age line and a mobile line. It also formats the
 * created-date millis and starts a blink animation on that date. getItemId returns the patient id,
 * so row ids follow the data rather than the position.
 */
package com.zalvitia.hp.hospitalapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitia.hp.hospitalapp.Modals.PatientsGeneric;
import com.zalvitia.hp.hospitalapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PatientsListAdapter extends BaseAdapter {

    private final Context context;
    private final List<PatientsGeneric> patientsList;
    private final LayoutInflater inflater;

    public PatientsListAdapter(Context context, List<PatientsGeneric> patientsList) {
        this.context = context;
        this.patientsList = patientsList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() { return patientsList.size(); }

    @Override
    public Object getItem(int position) { return patientsList.get(position); }

    /**
     * Using the patient's own id keeps a row's id tied to that patient when the list order
     * changes.
     */
    @Override
    public long getItemId(int position) { return patientsList.get(position).getPatientId(); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its children
        // are looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_patient_list, parent, false);
            holder = new ViewHolder();
            holder.ivProfile = convertView.findViewById(R.id.ivProfile);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvGenderAge = convertView.findViewById(R.id.tvGenderAge);
            holder.tvMobile = convertView.findViewById(R.id.tvMobile);
            holder.tvAddress = convertView.findViewById(R.id.tvAddress);
            holder.tvCreatedDate = convertView.findViewById(R.id.tvCreatedDate);
            // The tag carries the holder, so a reused row skips every findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PatientsGeneric patient = patientsList.get(position);
        // The animation is loaded and started on each bind, including reused rows, so it restarts
        // whenever a row is rebound.
        Animation blinkAnim = AnimationUtils.loadAnimation(context, R.anim.blink_slow);
        holder.tvCreatedDate.startAnimation(blinkAnim);
        // Set profile image based on gender
        if (patient.getGender().getGenderName().equalsIgnoreCase("Male")) {
            holder.ivProfile.setImageResource(R.drawable.male);
        } else {
            // Every gender name other than "Male" (ignoring case), including an empty one, gets
            // this image.
            holder.ivProfile.setImageResource(R.drawable.female);
        }
        // Bind data
        holder.tvName.setText(patient.getPatientName());
        // Joins gender, age and age unit with a separator character. Example: "Male", age 34 and
        // an age name of "Years" give the gender, the separator, then "34 Years".
        holder.tvGenderAge.setText(patient.getGender().getGenderName() + " \u2022 " + patient.getPatientAge() + " "+patient.getAgeId().getAgeName());
        // The mobile number is prefixed with a fixed symbol.
        holder.tvMobile.setText("\ud83d\udcde " + patient.getPatientMobile());
        holder.tvAddress.setText(patient.getAddress());
        // Format createdDate
        long millis = patient.getCreatedDate();
        Date date = new Date(millis);
        // Two-digit day and month, four-digit year and 24-hour time. The instant is shown in the
        // device's default time zone, and a new formatter is built on each bind.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        holder.tvCreatedDate.setText(sdf.format(date));
        return convertView;
    }

    /**
     * Cached child views of one row, kept in the row's tag.
     */
    static class ViewHolder {
        ImageView ivProfile;
        TextView tvName, tvGenderAge, tvMobile, tvAddress, tvCreatedDate;
    }
}
