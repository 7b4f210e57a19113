// Stand-in for Minecraft 1.20.1's Vec3: an immutable 3D vector (positions, directions, motion)
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public Vec3 m_82490_(double f) {
        return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f);
    }

    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? ZERO : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    public Vec3 m_82546_(Vec3 o) {
        return new Vec3(f_82479_ - o.f_82479_, f_82480_ - o.f_82480_, f_82481_ - o.f_82481_);
    }

    public Vec3 m_82549_(Vec3 o) {
        return new Vec3(f_82479_ + o.f_82479_, f_82480_ + o.f_82480_, f_82481_ + o.f_82481_);
    }

    public double m_82553_() {
        return Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_);
    }

    public double m_82557_(Vec3 o) {
        double dx = o.f_82479_ - f_82479_, dy = o.f_82480_ - f_82480_, dz = o.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0
                && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
    }

    @Override
    public String toString() {
        return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
    }
}
