// Stand-in for smartdevelop showcaseview's Gravity: auto starts the guide's box at the target's left edge, center centres it on the target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
