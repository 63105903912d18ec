/*
 * Turns a typed list of numbers into mean, sample variance, standard deviation and relative
 * standard deviation. A calculate click runs calculate, which clears the results and then passes
 * the input through splitValues, parseValues and showStatistics. It stops after any step that has
 * shown its own alert or toast and returned null. The input and the four result strings live in
 * the activity's private preferences: saveState writes them after each change and restoreState
 * puts them back in onResume.
 */
package com.torvozo.rsdcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.MathContext;

public class MainActivity extends Activity {
    
	/**
	 * One shared instance, so restoreState removes exactly the listener it added;
	 * removeTextChangedListener would not match a new instance.
	 */
	private final TextWatcher inputWatcher = new InputTextWatcher(this);
      
	/**
	 * Rounds to significant digits, not decimal places. The BigDecimal takes the exact binary
	 * value, so 0.1 with 6 digits gives "0.100000" and 12345678 gives "1.23457E+7". NaN or
	 * infinity, which BigDecimal rejects, is shown as "NaN", "Infinity" or "-Infinity".
	 */
	private String formatNumber(double value, int significantDigits) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		// Values with few digits keep their own scale, so 50.0 gives "50", not "50.0000".
		return new BigDecimal(value).round(new MathContext(significantDigits)).toString();
	}

	/**
	 * Keys must match those saveState writes; a missing key, as on first launch, gives an empty
	 * view.
	 */
	private void restoreState() {
		TextView resultMean = (TextView) findViewById(R.id.results_mean_value);
		TextView resultVariance = (TextView) findViewById(R.id.results_variance_value);
		TextView resultStdDev = (TextView) findViewById(R.id.results_stddev_value);
		TextView resultRelStdDev = (TextView) findViewById(R.id.results_rsdev_value);
		
		EditText input = (EditText) findViewById(R.id.values);
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		resultMean.setText( prefs.getString("results_mean", "") );
		resultVariance.setText( prefs.getString("results_variance", "") );
		resultStdDev.setText( prefs.getString("results_stddev", "") );
		resultRelStdDev.setText( prefs.getString("results_rsdev", "") );
		
		// Detaching the watcher keeps this programmatic setText from reaching it. Removing before
		// adding means repeated onResume calls never register it twice.
		input.removeTextChangedListener(inputWatcher);
        input.setText( prefs.getString("input", "") );
        input.addTextChangedListener(inputWatcher);
	}
	
	/**
	 * The caller has already cleared every result, so any view this method does not reach stays
	 * blank. Example: {2, 4, 6} gives mean 4, variance (4 + 0 + 4) / 2 = 4, deviation 2 and RSD
	 * 100 * 2 / 4 = 50, shown as "4", "4", "2" and "50 %".
	 */
	private void showStatistics( double[] data ) {
		// Input such as ";" splits into no values and ends here with all results blank.
		if ( data == null || data.length < 1 ) {
			return;
		}
		
		// Calculate mean
		double mean = 0;
		for ( int i = 0; i < data.length; i++ ) {
			mean = mean + data[i];
		}
		mean = mean / data.length;
		
		TextView resultMean = (TextView) findViewById(R.id.results_mean_value);
		resultMean.setText( formatNumber( mean, 6 ) );
		
		// Need at least 2 values for variance/stddev
		if ( data.length < 2 ) {
			return;
		}
		
		// Calculate variance
		double variance = 0;
		for ( int i = 0; i < data.length; i++ ) {
			variance = variance + Math.pow( Math.abs( data[i] - mean ), 2.0);
		}
		// Dividing by n - 1 gives the sample variance; the length check above keeps the divisor
		// from being zero.
		variance = variance / (data.length - 1);
		
		TextView resultVariance = (TextView) findViewById(R.id.results_variance_value);
		resultVariance.setText( formatNumber( variance, 6 ) );
		
		// Calculate std dev
		double std_dev = Math.sqrt(variance);
		
		TextView resultStdDev = (TextView) findViewById(R.id.results_stddev_value);
		resultStdDev.setText( formatNumber( std_dev, 6 ) );
		
		// Calculate RSD
		double rel_std_dev = 100.0 * std_dev / mean;
		
		TextView resultRelStdDev = (TextView) findViewById(R.id.results_rsdev_value);
		// A zero mean gives no finite RSD
		if(Double.isInfinite(rel_std_dev) || Double.isNaN(rel_std_dev)) {
			// {-1, 1} gives 1.414 / 0 = infinity and {0, 0} gives 0 / 0 = NaN; both show the
			// infinity string.
			resultRelStdDev.setText( R.string.infinity );
		} else {
		    // A negative mean gives a negative percentage: {-2, -4, -6} shows "-50 %".
		    resultRelStdDev.setText( formatNumber( rel_std_dev, 6 ) + " %" );
		}
	}

	/**
	 * data is sized for the case with no empties, and count tracks the filled slots. The first
	 * unparsable string aborts with null after a toast giving its 1-based position counted over
	 * all entries, so "1;x;3" reports 'x' at position 2.
	 */
	private double[] parseValues( String[] rawValues ) {
		double[] data = new double[rawValues.length];
		int count = 0;
		int emptyCount = 0;
		for ( int i = 0; i < rawValues.length; i++ ) {
			String value = rawValues[i];
			if ( value != null && value.length() > 0 ) {
				try {
					data[count++] = Double.parseDouble(value);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "Value '" + value + "' at position " + (i + 1) + " is invalid.", Toast.LENGTH_LONG).show();
					return null;
				}
			} else {
				// Empties come from doubled separators: "1;;2" yields "1", "", "2" and counts one.
				// String.split drops trailing empties, so "1;2;" gives no warning.
				emptyCount++;
			}
		}
		
		if ( emptyCount > 0 ) {
			Toast.makeText(this, "Warning: skipped " + emptyCount + " empty values.", Toast.LENGTH_LONG).show();
		}
		
		// Leave out the skipped empty values
		double[] values = new double[count];
		// Keeping only the first count slots drops the unused tail, so showStatistics divides by
		// the real number of values.
		System.arraycopy(data, 0, values, 0, count);
		return values;
	}
	
	/**
	 * Chooses a single separator for the whole input: newline, semicolon or space, each only when
	 * it is the only kind present. Returns null after an alert when the input is blank or mixes
	 * kinds. A comma is not a separator, so "1, 2" splits on the space into "1," and "2", and
	 * parseValues then rejects "1,".
	 */
	private String[] splitValues( String input ) {
		String rawValue = input.trim();
		// trim also strips leading and trailing spaces and newlines, so whitespace-only input
		// counts as blank.
		if( rawValue.length() < 1) {
			// no data given
			new AlertDialog.Builder(this).setTitle(R.string.alert_title)
			             .setMessage(R.string.alert_message_no_values)
			             .setNeutralButton(R.string.ok, new NoValuesAlertListener(this)).show();
			return null; 
		}
		
		// Sanitize input
		rawValue = rawValue.replaceAll("\r\n", "\n");
		rawValue = rawValue.replaceAll("\r", "\n");
		
		while( rawValue.endsWith("\n") ) {
			rawValue = rawValue.substring(0, rawValue.length() - 1);
		}
		
		// Separate data
		String[] rawValues;
		
		boolean lineBreakFound = rawValue.contains("\n");
		boolean semicolonFound = rawValue.contains(";");
		boolean spaceFound = rawValue.contains(" ");
		
		// Lines that themselves contain spaces, such as "1 2\n3", count as two kinds and are
		// rejected; input with no separator, such as "42", becomes one value.
		if ( (lineBreakFound ? 1 : 0) 
		   + (semicolonFound ? 1 : 0) 
		   + (spaceFound ? 1 : 0) == 1 ) {
			if ( lineBreakFound ) {
				rawValues = rawValue.split("\n");
			} else if ( semicolonFound ) {
				rawValues = rawValue.split(";");
			} else {
				rawValues = rawValue.split(" ");
			}
		} else if ( (lineBreakFound ? 1 : 0) 
		   + (semicolonFound ? 1 : 0) 
		   + (spaceFound ? 1 : 0) > 1 ) {
			// ERROR
			new AlertDialog.Builder(this).setTitle(R.string.alert_title)
			             .setMessage(R.string.alert_message_multiple_separators)
			             .setNeutralButton(R.string.ok, new MultipleSeparatorsAlertListener(this)).show();
			return null;
		} else {
			// Single value
			rawValues = new String[1];
			rawValues[0] = rawValue;
		}
		
		return rawValues;
	}
	
	/**
	 * Stores under the keys restoreState reads; commit writes synchronously before returning.
	 */
	final void saveState() {
		TextView resultMean = (TextView) findViewById(R.id.results_mean_value);
		TextView resultVariance = (TextView) findViewById(R.id.results_variance_value);
		TextView resultStdDev = (TextView) findViewById(R.id.results_stddev_value);
		TextView resultRelStdDev = (TextView) findViewById(R.id.results_rsdev_value);
		
		EditText input = (EditText) findViewById(R.id.values);
		
		getPreferences(MODE_PRIVATE).edit()
		     .putString("input", input.getText().toString())
		     .putString("results_mean", resultMean.getText().toString())
		     .putString("results_variance", resultVariance.getText().toString())
		     .putString("results_stddev", resultStdDev.getText().toString())
		     .putString("results_rsdev", resultRelStdDev.getText().toString())
		     .commit();
	}
	
	/**
	 * Applies the asset font to every label, value, input and button, then attaches handlers. Each
	 * copy icon gets the listener matching the running API level, with the row's title string as
	 * the clip label. The paste icon fills the input field.
	 */
	private void setupViews() {
		Typeface font = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf"); 
		
		TextView resultMean = (TextView) findViewById(R.id.results_mean_value);
		resultMean.setTypeface(font);
		TextView resultVariance = (TextView) findViewById(R.id.results_variance_value);
		resultVariance.setTypeface(font);
		TextView resultStdDev = (TextView) findViewById(R.id.results_stddev_value);
		resultStdDev.setTypeface(font);
		TextView resultRelStdDev = (TextView) findViewById(R.id.results_rsdev_value);
		resultRelStdDev.setTypeface(font);
		
		EditText input = (EditText) findViewById(R.id.values);
		input.setTypeface(font);
		
		TextView textview_title = (TextView) findViewById(R.id.title);
		textview_title.setTypeface(font);
		TextView textview_results = (TextView) findViewById(R.id.results_title);
		textview_results.setTypeface(font);
		TextView textview_mean = (TextView) findViewById(R.id.results_mean_title);
		textview_mean.setTypeface(font);
		TextView textview_variance = (TextView) findViewById(R.id.results_variance_title);
		textview_variance.setTypeface(font);
		TextView textview_stddev = (TextView) findViewById(R.id.results_stddev_title);
		textview_stddev.setTypeface(font);
		TextView textview_rsdev = (TextView) findViewById(R.id.results_rsdev_title);
		textview_rsdev.setTypeface(font);
		
		ImageView icon_copy_mean = (ImageView) findViewById(R.id.results_mean_copyicon);
		// HONEYCOMB is API 11, where the ClipData clipboard appears; older devices get the
		// text-only legacy listeners.
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_copy_mean.setOnClickListener(new CopyListener(this, resultMean, this.getResources().getString(R.string.results_mean_title), this.getResources().getString(R.string.copy_mean)));
		} else {
            icon_copy_mean.setOnClickListener(new LegacyCopyListener(this, resultMean, this.getResources().getString(R.string.results_mean_title), this.getResources().getString(R.string.copy_mean)));
	    }
		ImageView icon_copy_variance = (ImageView) findViewById(R.id.results_variance_copyicon);
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_copy_variance.setOnClickListener(new CopyListener(this, resultVariance, this.getResources().getString(R.string.results_variance_title), this.getResources().getString(R.string.copy_variance)));
		} else {
            icon_copy_variance.setOnClickListener(new LegacyCopyListener(this, resultVariance, this.getResources().getString(R.string.results_variance_title), this.getResources().getString(R.string.copy_variance)));
	    }
		ImageView icon_copy_stddev = (ImageView) findViewById(R.id.results_stddev_copyicon);
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_copy_stddev.setOnClickListener(new CopyListener(this, resultStdDev, this.getResources().getString(R.string.results_stddev_title), this.getResources().getString(R.string.copy_stddev)));
		} else {
            icon_copy_stddev.setOnClickListener(new LegacyCopyListener(this, resultStdDev, this.getResources().getString(R.string.results_stddev_title), this.getResources().getString(R.string.copy_stddev)));
	    }
		ImageView icon_copy_rsdev = (ImageView) findViewById(R.id.results_rsdev_copyicon);
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_copy_rsdev.setOnClickListener(new CopyListener(this, resultRelStdDev, this.getResources().getString(R.string.results_rsdev_title), this.getResources().getString(R.string.copy_rsdev)));
		} else {
            icon_copy_rsdev.setOnClickListener(new LegacyCopyListener(this, resultRelStdDev, this.getResources().getString(R.string.results_rsdev_title), this.getResources().getString(R.string.copy_rsdev)));
	    }
		ImageView icon_copy_values = (ImageView) findViewById(R.id.values_copyicon);
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_copy_values.setOnClickListener(new CopyListener(this, input, this.getResources().getString(R.string.title), this.getResources().getString(R.string.copy_values)));
		} else {
            icon_copy_values.setOnClickListener(new LegacyCopyListener(this, input, this.getResources().getString(R.string.title), this.getResources().getString(R.string.copy_values)));
	    }
		ImageView icon_paste_values = (ImageView) findViewById(R.id.values_pasteicon);
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			icon_paste_values.setOnClickListener(new PasteListener(this, input, this.getResources().getString(R.string.paste_values)));
		} else {
            icon_paste_values.setOnClickListener(new LegacyPasteListener(this, input, this.getResources().getString(R.string.paste_values)));
	    }
		
		Button b_clear = (Button) findViewById(R.id.button_clear);
		b_clear.setTypeface(font);
		b_clear.setOnClickListener(new ClearButtonListener(this));
		Button b_calculate = (Button) findViewById(R.id.button_calculate);
		b_calculate.setTypeface(font);
		b_calculate.setOnClickListener(new CalculateButtonListener(this));
	}
	
	/**
	 * Clearing and saving before parsing means rejected input leaves blank results both on screen
	 * and in saved state, with the typed text kept. The second save stores the results once
	 * showStatistics has filled them.
	 */
	final void calculate() {
		clearResults(false);
		saveState();
		
		EditText values = (EditText) findViewById(R.id.values);
		
		// Parse user input		
		String[] rawValues = splitValues( values.getText().toString() );
		// null means an alert or toast was already shown, so nothing more is reported.
		if( rawValues == null ) {
			return;
		}
		
		// Convert values to numbers
		double[] data = parseValues(rawValues);
		if( data == null ) {
			return;
		}
		
		showStatistics(data);
		saveState();
	}
	
	/**
	 * calculate passes false to keep the typed input, while the clear button passes true. Nothing
	 * is saved here, so callers save afterwards.
	 */
	protected void clearResults( boolean including_input ) {
		TextView resultMean = (TextView) findViewById(R.id.results_mean_value);
		TextView resultVariance = (TextView) findViewById(R.id.results_variance_value);
		TextView resultStdDev = (TextView) findViewById(R.id.results_stddev_value);
		TextView resultRelStdDev = (TextView) findViewById(R.id.results_rsdev_value);
		resultMean.setText("");
		resultVariance.setText("");
		resultStdDev.setText("");
		resultRelStdDev.setText("");
		
		if( including_input ) {	
			EditText values = (EditText) findViewById(R.id.values);
			values.setText( "" );
		}
	}
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before setupViews, whose findViewById lookups need the inflated
        // views.
        setContentView(R.layout.activity_main);
        
        setupViews();
    }
    
    /** Restores the saved input and results whenever the activity resumes. */
    @Override 
    protected void onResume() {
    	super.onResume();
    	
    	// Because onCreate has already run, the views that restoreState fills are inflated and
    	// wired.
    	restoreState();
    }

	
}
