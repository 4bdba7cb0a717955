/**
 * A ball launched around the earth of an EarthWorld and pulled by its gravity. Its start point is
 * in meters from the earth's center; its speed is in meters per second.
 */
public class ProjectileBot extends BallBot {
    static final int PROJECTILE_RADIUS = 3;

    EarthWorld earthWorld;

    public ProjectileBot(EarthWorld earthWorld, TGPoint startEarthPoint, double heading, double metersPerSecond) {
        // The earth point is turned into pixels for the super constructor, and the speed is
        // converted afterwards from meters per second.
        super(earthWorld, earthWorld.earthToPixelPoint(startEarthPoint), heading, PROJECTILE_RADIUS);
        this.earthWorld = earthWorld;
        setPixelsPerSecond(earthWorld.mpsToPixelsPerVsec(metersPerSecond));
    }

    /**
     * Moves one frame, then accelerates by the earth's gravity at the new place.
     */
    @Override
    public void moveForward() {
        super.moveForward();
        // Gravity is computed in meters at the place reached after the step. Each component is
        // then scaled to pixels before accelerate adds it to the velocity.
        TGPoint gravityVector = earthWorld.gravityAcceleration(earthWorld.pixelToEarthPoint(getPoint()));
        accelerate(new TGPoint(earthWorld.earthToPixelDistance(gravityVector.x),
            earthWorld.earthToPixelDistance(gravityVector.y)));
    }

    /**
     * @return true while the projectile is above the earth's surface
     */
    public boolean canMoveForward() {
        TGPoint earthPoint = earthWorld.pixelToEarthPoint(getPoint());
        // The distance from the earth's center comes from Pythagoras and is compared in meters. A
        // point exactly on the surface counts as landed.
        return Math.sqrt(earthPoint.x * earthPoint.x + earthPoint.y * earthPoint.y) > EarthWorld.EARTH_RADIUS_METERS;
    }
}
