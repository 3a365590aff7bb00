/*
 * Shows one row per saved survey answer, with the question text and its answer text.
 */
package kr.co.veldarix.cne.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.ReserveSurveyAnswer;

/**
 * A reservation's survey answers, read only: each question with its answer.
 */
public class AdditionalInformationAdapter extends RecyclerView.Adapter<AdditionalInformationAdapter.ViewHolder> {

    /**
     * Kept as the caller's list; setDataProvider empties and refills it in place instead of
     * replacing it.
     */
    private final ArrayList<ReserveSurveyAnswer> answers;

    public AdditionalInformationAdapter(ArrayList<ReserveSurveyAnswer> answers) {
        this.answers = answers;
    }

    /**
     * A null list leaves the adapter empty rather than failing; the full refresh follows because
     * every row may have changed.
     */
    public void setDataProvider(ArrayList<ReserveSurveyAnswer> answers) {
        this.answers.clear();
        if (answers != null) {
            this.answers.addAll(answers);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.additional_information_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text comes straight from the answer model, so a null answer shows as an empty field.
        ReserveSurveyAnswer answer = answers.get(position);
        holder.questionTextView.setText(answer.getQuestion());
        holder.answerTextView.setText(answer.getAnswer());
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView questionTextView;
        final TextView answerTextView;

        ViewHolder(View itemView) {
            super(itemView);
            questionTextView = itemView.findViewById(R.id.question_text_view);
            answerTextView = itemView.findViewById(R.id.answer_text_view);
        }
    }
}
