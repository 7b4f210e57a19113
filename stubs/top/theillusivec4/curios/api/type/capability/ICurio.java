// Stand-in for Curios 5's ICurio: only its drop rules.
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
    enum DropRule { DEFAULT, ALWAYS_KEEP, DESTROY }
}
