// Stand-in for androidx.appcompat: AppCompatActivity under its other name.
package androidx.appcompat.app;

/** The same activity base as AppCompatActivity. */
public class c_2 extends AppCompatActivity {
}
