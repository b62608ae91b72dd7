/*
 * Screen for choosing a source and a target directory and starting BindSdTask on them. Tapping
 * either path field opens SDcardExplorer under request 100, passing WHOISASKER 1 for the target
 * field and 0 for the source. The chosen directory comes back as CURRENTDIR, and the result code
 * decides which field it fills. Confirm starts the task only when both fields hold text, passing
 * the keep-game-data checkbox state to execute.
 */
package cn.com.valrerix.gamemaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.com.valrerix.gamemaster.R;

public class ManualBindedSD extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	
	private View rootView = null;
	
	private TextView targetPathView = null;
	private TextView sourcePathView = null;
	private Button confirmButton = null;
	private Button browseButton = null;
	private TextView backView = null;
	private CheckBox keepCheckBox = null;
	
	/**
	 * Mirrors the checkbox through onCheckedChanged, but confirm reads the checkbox directly.
	 */
	private boolean isChecked = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        rootView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.manual_binded_sdcard, null);
        setContentView(rootView);
        
        targetPathView = (TextView)this.findViewById(R.id.targetPath);
        sourcePathView = (TextView)this.findViewById(R.id.sourcePath);
        confirmButton = (Button)this.findViewById(R.id.confirmbind);
        browseButton = (Button)this.findViewById(R.id.browserSdcard);
        backView = (TextView)this.findViewById(R.id.back);
        keepCheckBox = (CheckBox)findViewById(R.id.keepGameData);
        targetPathView.setOnClickListener(this);
        sourcePathView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        browseButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        keepCheckBox.setOnCheckedChangeListener(this);

	}
	
	private void openExplorer(int flag) {

		Intent intent = new Intent(this, SDcardExplorer.class);

		intent.putExtra("WHOISASKER", flag);
		
		startActivityForResult(intent, 100);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// A result without a data intent leaves both fields unchanged.
		if (data == null) {
			return;
		} else {
			String dir = data.getStringExtra("CURRENTDIR");
			// Result code 111 fills the source field and 110 the target; other codes are ignored,
			// and the request code is not checked.
			if(resultCode == 111){
				sourcePathView.setText(dir);
			}else if (resultCode == 110) {
				targetPathView.setText(dir);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.targetPath:
	    	openExplorer(1);
	    	break;
	    case R.id.sourcePath:
	    	openExplorer(0);
	    	break;
	    case R.id.confirmbind:
	    	// targetPath holds the source field's text and otherPath the target field's, and
	    	// BindSdTask receives them in that order.
	    	String targetPath = sourcePathView.getText().toString();
	    	String otherPath = targetPathView.getText().toString();
	    	// Both fields must be non-empty; otherwise the tap does nothing.
	    	if(targetPath != null && !targetPath.equals("") && otherPath != null && !otherPath.equals("")){
	    		
	    		new BindSdTask(this,targetPath, otherPath).execute(keepCheckBox.isChecked());
	    	
	    	}
	    	break;
		case R.id.back:
			this.finish();
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.isChecked = isChecked;
	}
}
