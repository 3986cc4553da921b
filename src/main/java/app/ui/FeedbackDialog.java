/*
 * Shows a feedback form with a comment field and two buttons. While the user types, a text watcher
 * switches the submit button between two colors, depending on whether the field is empty. Not now
 * simply dismisses. Submit checks the field itself: empty input only shows a reminder toast and
 * keeps the dialog open; otherwise a thanks toast appears and the dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

public class FeedbackDialog extends Dialog {
    public TextView notNowButton;
    public TextView submitButton;
    public EditText commentInput;
    public Context context;

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would return null
        // without it.
        setContentView(R.layout.dialog_feedback);
        // Replaces the window background with the tr color resource, read through the context
        // passed to the constructor.
        this.getWindow().setBackgroundDrawable(new
                ColorDrawable(context.getResources().getColor(R.color.tr)));
        notNowButton = findViewById(R.id.txt_notnow);
        submitButton = findViewById(R.id.txt_submit);
        this.commentInput = findViewById(R.id.edit_views);
        this.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so a length of zero means the field is now empty,
                // for example right after the last character is deleted.
                if (s.length() == 0) {
                    submitButton.setTextColor(getContext().getResources().getColor(R.color.colorhh));
                } else {
                    submitButton.setTextColor(getContext().getResources().getColor(R.color.colorHower));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again here because an empty field only changes the button's color; the
                // button can still be clicked.
                if (commentInput.getText().length() == 0) {
                    Toast.makeText(getContext(), "Please Write Your Comment", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Thank you for your helpful feedback", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        });
    }
}
