package y3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;

import java.io.File;

import ui.VideoListAdapter;
import z3.VideoItem;

/**
 * Asks for a new name and renames the video's file within its folder, keeping its extension;
 * the item and the adapter's rows follow.
 */
public class RenameDialog extends DialogFragment {

    private Activity activity;
    private VideoListAdapter adapter;
    private VideoItem item;

    public RenameDialog() {
    }

    public static RenameDialog newInstance(Activity activity, VideoListAdapter adapter, VideoItem item) {
        RenameDialog dialog = new RenameDialog();
        dialog.activity = activity;
        dialog.adapter = adapter;
        dialog.item = item;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        input.setText(item == null ? "" : item.getTitle());
        input.setSelectAllOnFocus(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hotp_fragment_rename)
                .setView(input)
                .setPositiveButton(R.string.hotp_fragment_rename, (dialog, which) -> rename(input.getText().toString()))
                .setNegativeButton(R.string.hotp_fragment_cancel, null)
                .create();
    }

    /**
     * Renames the file to newName plus the old extension. A blank name, an existing target or a
     * failed File.renameTo leaves the file and the item as they were.
     */
    private void rename(String newName) {
        if (item == null || item.getPath() == null) {
            return;
        }
        Activity context = activity != null ? activity : getActivity();
        String name = newName == null ? "" : newName.trim();
        if (name.isEmpty()) {
            Toast.makeText(context, R.string.hotp_fragment_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        File oldFile = new File(item.getPath());
        String oldName = oldFile.getName();
        int dot = oldName.lastIndexOf('.');
        File newFile = new File(oldFile.getParentFile(), dot > 0 ? name + oldName.substring(dot) : name);
        if (newFile.exists() || !oldFile.renameTo(newFile)) {
            Toast.makeText(context, R.string.hotp_fragment_rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        item.setPath(newFile.getPath());
        item.setTitle(name);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
