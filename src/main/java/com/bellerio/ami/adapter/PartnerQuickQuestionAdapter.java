/*
 * Shows a list of quick questions about a partner, one row per CardQuestionParamInfoDTO, each with
 * a yes and a no answer button. The adapter inflates a row layout, and the ViewHolder looks up
 * that row's views once. Binding fills in the question text and attaches click listeners. Each
 * listener reports the row's position to one of the two callbacks passed in at construction. The
 * list is kept by reference, so changes the caller makes to it are what later binds read.
 */
package com.bellerio.ami.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellerio.ami.R;
import com.bellerio.ami.models.CardQuestionParamInfoDTO;
import com.bellerio.ami.util.OnItemClickListener;
import com.bellerio.ami.util.OnItemClickListener.OnItemClickCallback;

import java.util.List;

public class PartnerQuickQuestionAdapter extends RecyclerView.Adapter<PartnerQuickQuestionAdapter.ViewHolder> {

    private Context context;
    /**
     * Backing list, read by position on each bind; its size is the row count.
     */
    private List<CardQuestionParamInfoDTO> cardQuestionParamInfoDTOList;
    /**
     * Called with the tapped row's position from that row's yes button.
     */
    private OnItemClickCallback onReplyYesBtn;
    /**
     * Called with the tapped row's position from that row's no button.
     */
    private OnItemClickCallback onReplyNoBtn;

    public PartnerQuickQuestionAdapter(Context context, List<CardQuestionParamInfoDTO> cardQuestionParamInfoDTOList, OnItemClickCallback onReplyYesBtn, OnItemClickCallback onReplyNoBtn) {
        this.context = context;
        this.cardQuestionParamInfoDTOList = cardQuestionParamInfoDTOList;
        this.onReplyYesBtn = onReplyYesBtn;
        this.onReplyNoBtn = onReplyNoBtn;
    }

    @Override
    public PartnerQuickQuestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_about_partner_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // TextUtils.isEmpty is true for both null and "", so such a question leaves the text a
        // recycled row already showed in place.
        if (!TextUtils.isEmpty(cardQuestionParamInfoDTOList.get(position).getQuestionText())) {
            holder.questionDescriptionTV.setText(cardQuestionParamInfoDTOList.get(position).getQuestionText());
        }
            // Listeners are rebuilt on every bind so the position they report matches the data now
            // shown in this row.
            holder.setClickOnAnswerButtons(position);
    }
    @Override
    public int getItemCount() {
        return cardQuestionParamInfoDTOList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txt;

        protected TextView questionDescriptionTV;
        protected TextView quickQuestionsTV;
        protected ImageView quickQuestionsItemImv;
        protected TextView btnYesTv;
        protected TextView btnNoTv;
        protected LinearLayout questionItemContainer;

        public ViewHolder(View view) {
            super(view);
            // Each child view is found once per row; an id missing from the layout leaves its
            // field null.
            this.questionDescriptionTV = (TextView) view.findViewById(R.id.questionDescriptionTV);
            this.quickQuestionsTV = (TextView) view.findViewById(R.id.quickQuestionsTV);
            this.quickQuestionsItemImv = (ImageView) view.findViewById(R.id.quickQuestionsItemImv);
            this.btnYesTv = (TextView) view.findViewById(R.id.btnYesTv);
            this.btnNoTv = (TextView) view.findViewById(R.id.btnNoTv);
            this.questionItemContainer = (LinearLayout) view.findViewById(R.id.questionItemContainer);
        }

        /**
         * Attaches both answer listeners carrying this position; when the layout has no yes
         * button, no listener is attached to either button.
         */
        private void setClickOnAnswerButtons(int position) {
            if (btnYesTv == null) {
                return;
            }
            btnYesTv.setOnClickListener(new OnItemClickListener(position, onReplyYesBtn));
            btnNoTv.setOnClickListener(new OnItemClickListener(position, onReplyNoBtn));
        }
        /**
         * Attaches only the no-button listener, and does nothing when that button is absent.
         */
        private void setClickOnItemOnNoBtn(int position) {
            if (btnNoTv == null) {
                return;
            }

            btnNoTv.setOnClickListener(new OnItemClickListener(position, onReplyNoBtn));
        }
        /**
         * GONE hides the question row container and also removes its space from the layout.
         */
        private void setVisibility() {
            questionItemContainer.setVisibility(View.GONE);

        }
        /**
         * Makes the row container visible again.
         */
        private void setNoVisibility() {
            questionItemContainer.setVisibility(View.VISIBLE);

        }
    }
}
