package com.belronor.android.framework.map.settings.layers;

import com.belronor.android.framework.units.UnitConverter;

/*
 * This status field represents a sweep arm length.
 */
public class SweepArmLength
{
	private int meters;
	private LengthUnit unit;


	/**
	 * Construct a sweep arm length status field object. All lengths are stored in meters; miles and
	 * nautical miles are converted to km first, then to meters.
	 * 
	 * @param unit
	 *            sweep arm unit
	 * @param armLength
	 *            sweep length in the given unit
	 */
	public SweepArmLength( LengthUnit unit,
			int armLength )
	{
		this.unit = unit;
		// A null unit throws NullPointerException on the switch. Any unit other than the three
		// listed stores -1 meters.
		switch( unit )
		{
		case KILOMETERS:
			this.meters = UnitConverter.kmToMeters( armLength );
			break;
		case MILES:
			this.meters = UnitConverter.kmToMeters( UnitConverter.milesToKm( armLength ) );
			break;
		case NAUTICAL_MILES:
			this.meters = UnitConverter.kmToMeters( UnitConverter.nauticalMilesToKm( armLength ) );
			break;
		default:
			this.meters = -1;
			break;
		} // END switch : unit
	}


	public int getMeters()
	{
		return meters;
	}


	// ++++++++++++++++++++++++++++++++++++++++++ Derived methods ++++++++++++++++++++++++++++++++++++++++++


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// The unit takes part in equality, so equal meters in different units are unequal.
		result = prime * result + meters;
		result = prime * result + ( ( unit == null ) ? 0 : unit.hashCode() );
		return result;
	}



	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		SweepArmLength other = (SweepArmLength)obj;
		if( meters != other.meters )
			return false;
		if( unit != other.unit )
			return false;
		return true;
	}



	@Override
	public String toString()
	{
		return "SweepArmLength [mSweepArmLengthUnit=" + unit + ", mSweepArmLengthInMeters=" + meters + "]";
	}



}
