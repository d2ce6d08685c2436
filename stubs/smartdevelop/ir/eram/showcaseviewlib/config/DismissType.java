// Stand-in for smartdevelop showcaseview's DismissType: anywhere, a tap anywhere removes the guide (the only kind kept).
package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * The library's enum also has outside and targetView, which this stub leaves out.
 */
public enum DismissType {
    anywhere
}
