package livetv.news.Screen;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The news listing that MainActivity continues to.
 */
public class NewsListScreen extends AppCompatActivity {

}
