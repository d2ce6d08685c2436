/*
 * Turns a list of call-log records into a half-donut pie chart shown in a dialog fragment.
 * onCreateView binds the views and reads the records from the arguments. filterOutCallLogs counts
 * the records by call type and sums their durations, and calculateCallPercentage scales those
 * figures into four slice values. The method then configures the chart and hands the slices to
 * setData. The counters, scores and slice values are instance fields shared by these steps, so the
 * steps must run in that order before the chart is drawn.
 */
package com.bellerio.ami.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.bellerio.ami.R;
import com.bellerio.ami.models.CallLogDTO;

import java.util.ArrayList;

public class CallLogFragment extends DialogFragment {

    @BindView(R.id.callLogChart)
    public PieChart callLogChart;
    @BindView(R.id.btnCancel)
    public TextView btnCancel;
    /**
     * Records passed in under the "callLogArray" argument key and read once in onCreateView.
     */
    private ArrayList<CallLogDTO> callLogDTOS;
    /**
     * Counters filled by filterOutCallLogs; they start at zero and are only ever incremented.
     */
    private int numberOfMissedCall, numberofIncomingCall, numberOfOutgoingCall,durationOfcall;
    /**
     * Slice values, each a share of 100 computed from the scores below.
     */
    private float missedCallpie,incomingCallpie,callDurationpie,outGoingpie;
    private double missedCallScore,incomingCallScore,durationScore,outgoingCallScore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_call_log, container, false);
        ButterKnife.bind(this, view);

        // Expects a Serializable ArrayList of CallLogDTO under "callLogArray"; with no arguments
        // set, getArguments() returns null and this line throws.
        callLogDTOS = (ArrayList<CallLogDTO>) getArguments().getSerializable("callLogArray");

        // Counting must come before scoring, and both must come before setData, which reads the
        // slice fields.
        filterOutCallLogs(callLogDTOS);
        calculateCallPercentage();


        //PIECHART
        callLogChart.setBackgroundColor(Color.WHITE);
        callLogChart.setHighlightPerTapEnabled(true);
        // Shifts the chart down before it lays out; together with the 180-degree max and rotation
        // angles below, only the top half of the donut stays in view.
        moveOffScreen();
        // Slices are drawn as a percentage of their sum, so the labels stay correct even though
        // the four values already add up to about 100.
        callLogChart.setUsePercentValues(true);
        callLogChart.getDescription().setEnabled(false);
        callLogChart.setCenterText(generateCenterSpannableText());
        callLogChart.setDrawHoleEnabled(true);
        callLogChart.setHoleColor(Color.WHITE);
        callLogChart.setTransparentCircleColor(Color.WHITE);
        callLogChart.setTransparentCircleAlpha(110);
        callLogChart.setHoleRadius(58f);
        callLogChart.setTransparentCircleRadius(61f);
        callLogChart.setDrawCenterText(true);
        callLogChart.setRotationEnabled(false);
        callLogChart.setHighlightPerTapEnabled(true);
        callLogChart.setMaxAngle(180f);
        callLogChart.setRotationAngle(180f);
        callLogChart.setCenterTextOffset(0, -20);
        callLogChart.setTouchEnabled(true);
        // Data is set before animateY so the animation has entries to grow.
        setData();
        callLogChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend l = callLogChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        callLogChart.setEntryLabelColor(Color.BLACK);
        callLogChart.setEntryLabelTextSize(12f);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes by sending a back press to the host activity rather than by dismissing
                // this fragment.
                getActivity().onBackPressed();

            }
        });
        return view;


    }

    /**
     * Walks every record once. A record with a null or "null" type counts toward no bucket, and
     * neither does any type other than outgoing, incoming, missed or rejected, but every record's
     * duration is still added. Types and durations must be decimal integer strings, because
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private void filterOutCallLogs(ArrayList<CallLogDTO> callLogDTOS) {
        if (callLogDTOS.size() != 0) {
            for (int i = 0; i < callLogDTOS.size(); i++) {

                if(callLogDTOS.get(i).getCallType()!=null&&!callLogDTOS.get(i).getCallType().equals("null")) {
                    if (Integer.parseInt(callLogDTOS.get(i).getCallType())
                            == CallLog.Calls.OUTGOING_TYPE) {
                        numberOfOutgoingCall++;
                    } else if (Integer.parseInt(callLogDTOS.get(i).getCallType())
                            == CallLog.Calls.INCOMING_TYPE) {
                        numberofIncomingCall++;
                    } else if (Integer.parseInt(callLogDTOS.get(i).getCallType())
                            == CallLog.Calls.MISSED_TYPE || Integer.parseInt(callLogDTOS.get(i).getCallType())
                            == CallLog.Calls.REJECTED_TYPE) {
                        // Rejected calls are counted together with missed ones.
                        numberOfMissedCall++;
                    }
                }
                durationOfcall = durationOfcall + Integer.parseInt(callLogDTOS.get(i).getCallDuration());
            }
        }

    }

    /**
     * Each count becomes a score by dividing by a fixed constant and multiplying by 100, with a
     * fixed fallback when the count is zero; scores are not capped at 100. The four scores are
     * then turned into shares of their total. Example: 21 missed, 10 incoming, 0 outgoing and a
     * duration sum of 840 give scores 20, 50, 1 and 50, a total of 121, and slices of about 16.5,
     * 41.3, 0.8 and 41.3.
     */
    private void calculateCallPercentage() {

        if (numberOfMissedCall!=0){
            missedCallScore = ((double)numberOfMissedCall/105)*100;

            if (missedCallScore >= 50 && missedCallScore <= 100) {
            }else if(missedCallScore<50){
            }else if (missedCallScore==50){}
        }else {
            missedCallScore = 10.0;
        }

        if (numberofIncomingCall!=0){
            incomingCallScore = ((double)numberofIncomingCall/20)*100;
        }else {
            incomingCallScore = 40.0;
        }

        if (numberOfOutgoingCall!=0){
            outgoingCallScore = ((double)numberOfOutgoingCall/40)*100;
        }else {
            outgoingCallScore = 1.0;
        }

        durationScore = ((double) durationOfcall / 1680)*100;
        // The missed, incoming and outgoing scores are always above zero, so total is positive
        // whenever the duration sum is not negative.
        double total= missedCallScore+incomingCallScore+durationScore+outgoingCallScore;

        missedCallpie = (float) ((missedCallScore/total)*100);
        incomingCallpie = (float) ((incomingCallScore/total)*100);
        callDurationpie = (float) ((durationScore/total)*100);
        outGoingpie = (float) ((outgoingCallScore/total)*100);


    }

    /**
     * Builds four entries in a fixed order, and the slice colours are taken from the material
     * palette in that same order.
     */
    private void setData( ) {


        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        entries.add(new PieEntry(missedCallpie, "MissedCall"));
        entries.add(new PieEntry(incomingCallpie, "IncomingCall"));
        entries.add(new PieEntry(callDurationpie, "CallDuration"));
        entries.add(new PieEntry(outGoingpie, "OutgoingCall"));


        PieDataSet dataSet = new PieDataSet(entries, "Notation");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setValueTextColor(Color.BLACK);

        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);

        // PercentFormatter adds a percent sign to each value label.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        callLogChart.setData(data);

        callLogChart.invalidate();

    }

    /**
     * Size, italic and colour spans cover the whole string, so both lines of the centre text look
     * the same.
     */
    private SpannableString generateCenterSpannableText() {

        SpannableString s = new SpannableString("Call Log\nDetails");
        s.setSpan(new RelativeSizeSpan(1.9f), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), 0, s.length(), 0);
        return s;
    }

    public void getSuggestionList() {

        if (callDurationpie <= 20) {
        } else if (callDurationpie > 20 && callDurationpie <= 60) {

        } else if (callDurationpie > 60) {

        }
    }

    /**
     * Sets a negative bottom margin of 65% of the display height, so a 1920-pixel display gives
     * -1248. The chart's layout params must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    private void moveOffScreen() {
        double height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) callLogChart.getLayoutParams();
        params.setMargins(0, 0, 0, -(int) (height * .65));
        callLogChart.setLayoutParams(params);
    }


}
