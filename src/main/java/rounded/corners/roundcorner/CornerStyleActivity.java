/*
 * Shows the style drawables of STYLES in a grid whose layout manager and spacing come from
 * CornerStyleAdapter.
 */
package rounded.corners.roundcorner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import corner.style.CornerStyleAdapter;

/**
 * Grid of corner styles; picking one applies it to the overlay at once.
 */
public class CornerStyleActivity extends AppCompatActivity {
    /**
     * Offered in this order. CornerView treats default_style as its plain filled corner and draws
     * any other entry as a drawable.
     */
    public static final int[] STYLES = {R.drawable.default_style, R.drawable.corner_style_square, R.drawable.corner_style_round};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corner_style);
        RecyclerView recyclerView = findViewById(R.id.rv_corner_style);
        CornerStyleAdapter adapter = new CornerStyleAdapter(this, STYLES);
        recyclerView.setLayoutManager(adapter.layoutManager);
        recyclerView.addItemDecoration(adapter.decoration);
        recyclerView.setAdapter(adapter);
    }
}
