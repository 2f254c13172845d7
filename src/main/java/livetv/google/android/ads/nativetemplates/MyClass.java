/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package livetv.google.android.ads.nativetemplates;

public class MyClass {

}
