/*
 * Pairs each survey question with an editable answer item, built in setDataProvider from the saved
 * answers. Binding builds the answer inputs for each question: radio buttons when it has options,
 * a text field otherwise, plus a quantity field when the question asks for one. Every input writes
 * straight into that position's answer item. getAnswer reads the items afterwards and keeps only
 * those with a chosen option or text, handing them to the edit activity.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.mypage.reservationdetail.additionalinfoedit.AdditionalInformationEditActivity;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerItem;
import kr.co.veldarix.cne.model.ReserveSurveyAnswerList;
import kr.co.veldarix.cne.model.ReserveSurveyOptionList;
import kr.co.veldarix.cne.model.ReserveSurveyQuestionList;

/**
 * The survey questions of a reservation for editing: a question with options is answered by
 * choosing one, any other by text, plus a quantity where the question asks for one. The answers
 * start from the saved ones; getAnswer hands the answered questions to the edit screen.
 */
public class AdditionalInformationEditAdapter extends RecyclerView.Adapter<AdditionalInformationEditAdapter.ViewHolder> {

    /**
     * Used for inflating and creating radio buttons, and cast to AdditionalInformationEditActivity
     * in getAnswer, so it has to be that activity.
     */
    private final Context context;
    /**
     * Parallel to answerItems: index i of both lists belongs to the same question.
     */
    private final ArrayList<ReserveSurveyQuestionList> questions = new ArrayList<>();
    // the answer being edited, by question position
    private final ArrayList<ReserveSurveyAnswerItem> answerItems = new ArrayList<>();

    public AdditionalInformationEditAdapter(Context context, ArrayList<ReserveSurveyQuestionList> questions, ArrayList<ReserveSurveyAnswerList> answers) {
        this.context = context;
        setDataProvider(questions, answers);
    }

    /**
     * questions must not be null; answers may be null, which starts every question unanswered.
     * Both lists are rebuilt together so their indexes stay aligned.
     */
    public void setDataProvider(ArrayList<ReserveSurveyQuestionList> questions, ArrayList<ReserveSurveyAnswerList> answers) {
        this.questions.clear();
        this.answerItems.clear();
        for (ReserveSurveyQuestionList question : questions) {
            // Starts unanswered: option id 0, no option title, empty text and quantity 0, the
            // values getAnswer treats as "not answered".
            ReserveSurveyAnswerItem item = new ReserveSurveyAnswerItem(question.getSurveyQuestionId(), question.getSurveyQuestionTitle(), 0, null, "", 0);
            if (answers != null) {
                for (ReserveSurveyAnswerList answer : answers) {
                    // Matched by question id; when several saved answers share an id, the last one
                    // in the list wins because each match overwrites the item.
                    if (answer.getQuestionId() == question.getSurveyQuestionId()) {
                        item.setSurveyOptionId(answer.getOptionId());
                        item.setSurveyOptionTitle(answer.getFormalAnswer());
                        // A null saved text becomes "" so getAnswer can call isEmpty on it without
                        // a null check.
                        item.setSurveyAnswerText(answer.getAnswer() == null ? "" : answer.getAnswer());
                        item.setQuantity(answer.getQuantity());
                    }
                }
            }
            this.questions.add(question);
            this.answerItems.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the answered questions (an option chosen or text written) and sends them through the
     * edit screen.
     */
    public void getAnswer() {
        // Example: an item with option id 0 and text "" is skipped even if it has a quantity;
        // option id 3 or text "yes" keeps it.
        ArrayList<ReserveSurveyAnswerItem> answered = new ArrayList<>();
        for (ReserveSurveyAnswerItem item : answerItems) {
            if (item.getSurveyOptionId() > 0 || !item.getSurveyAnswerText().isEmpty()) {
                answered.add(item);
            }
        }
        ((AdditionalInformationEditActivity) context).requestEditAdditionInformation(answered);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.additional_information_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReserveSurveyQuestionList question = questions.get(position);
        final ReserveSurveyAnswerItem item = answerItems.get(position);
        // Set before any input is filled: the text watchers fire on setText below and write into
        // holder.item, so it must already point at this position's answer.
        holder.item = item;

        holder.titleTextView.setText(question.getSurveyQuestionTitle());

        // Cleared first so removing the old buttons and checking the saved one below does not run
        // a listener from an earlier bind.
        holder.optionRadioGroup.setOnCheckedChangeListener(null);
        // Buttons are rebuilt on every bind because a recycled row may have shown a question with
        // different options.
        holder.optionRadioGroup.removeAllViews();
        ArrayList<ReserveSurveyOptionList> options = question.getSurveyOptionList();
        if (options != null && !options.isEmpty()) {
            holder.optionRadioGroup.setVisibility(View.VISIBLE);
            holder.answerEditText.setVisibility(View.GONE);
            for (ReserveSurveyOptionList option : options) {
                RadioButton radioButton = new RadioButton(context);
                // A unique id per button lets the RadioGroup track the checked button and lets the
                // listener find it with findViewById(checkedId).
                radioButton.setId(View.generateViewId());
                radioButton.setText(option.getSurveyOptionTitle());
                // The option rides on the button as its tag, so the listener reads the option id
                // and title back from the checked button.
                radioButton.setTag(option);
                holder.optionRadioGroup.addView(radioButton);
                // Checked while no listener is attached, so restoring the saved choice does not
                // write into the item again.
                if (option.getSurveyOptionId() == item.getSurveyOptionId()) {
                    radioButton.setChecked(true);
                }
            }
            // Bound to this bind's item through the final local, so a choice always updates the
            // answer of the question shown.
            holder.optionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    ReserveSurveyOptionList option = (ReserveSurveyOptionList) group.findViewById(checkedId).getTag();
                    item.setSurveyOptionId(option.getSurveyOptionId());
                    item.setSurveyOptionTitle(option.getSurveyOptionTitle());
                }
            });
        } else {
            // Questions without options are answered by text; the radio group is emptied and
            // hidden.
            holder.optionRadioGroup.setVisibility(View.GONE);
            holder.answerEditText.setVisibility(View.VISIBLE);
            // Setting the text fires the answer watcher, which writes the same text back into the
            // item.
            holder.answerEditText.setText(item.getSurveyAnswerText());
        }

        // Hidden fields still get their text set below, so a recycled row never shows another
        // question's quantity.
        holder.quantityEditText.setVisibility(question.isQuantityAnswerYn() ? View.VISIBLE : View.GONE);
        // Quantity 0 shows as an empty field; the quantity watcher then reads the empty text back
        // as 0.
        holder.quantityEditText.setText(item.getQuantity() > 0 ? String.valueOf(item.getQuantity()) : "");
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds one row's inputs and the answer item they currently write into.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTextView;
        final RadioGroup optionRadioGroup;
        final EditText answerEditText;
        final EditText quantityEditText;
        // the answer the inputs write into; set on each bind
        ReserveSurveyAnswerItem item;

        ViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.question_title_text_view);
            optionRadioGroup = itemView.findViewById(R.id.answer_radio_group);
            answerEditText = itemView.findViewById(R.id.answer_edit_text);
            quantityEditText = itemView.findViewById(R.id.answer_quantity_edit_text);

            // The watchers are attached once per holder and read holder.item when the text
            // changes, so they follow whichever answer the row is bound to.
            answerEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // item is null until the first bind.
                    if (item != null) {
                        item.setSurveyAnswerText(s.toString());
                    }
                }
            });
            quantityEditText.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) {
                        // An empty field stores 0, otherwise the parsed number: "12" stores 12.
                        item.setQuantity(s.length() == 0 ? 0 : Integer.parseInt(s.toString()));
                    }
                }
            });
        }
    }

    /**
     * Leaves only afterTextChanged for the two watchers to implement.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
