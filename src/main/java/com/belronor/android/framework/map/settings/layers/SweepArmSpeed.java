/*
 * Holds a sweep arm speed as a raw value plus a unit and converts it to milliseconds; equality and
 * hashing use both fields.
 */
package com.belronor.android.framework.map.settings.layers;

/*
 * This status field represents a sweep arm speed.
 */

public class SweepArmSpeed
{
	private SpeedUnit unit;
	private int speed;


	/**
	 * Construct a sweep arm speed status field object.
	 * 
	 * @param unit
	 *            sweep arm unit
	 * @param speed
	 *            speed value
	 */
	public SweepArmSpeed( SpeedUnit unit,
			int speed )
	{
		this.unit = unit;
		this.speed = speed;
	}


	/**
	 * Leaves unit null and speed 0.
	 */
	public SweepArmSpeed()
	{
		super();
	}


	public int getSpeed()
	{
		return speed;
	}


	public int getMilliseconds()
	{
		int retValue = -1;

		// A speed of -1 marks no value and yields -1, and a unit other than the three listed also
		// leaves -1. For example 2 SECONDS gives 2000 and 2 MINUTES gives 120000.
		if( -1 != speed )
			switch( unit )
			{
			case MSECONDS:
				retValue = this.getSpeed();
				break;
			case SECONDS:
				retValue = this.getSpeed() * 1000;
				break;
			case MINUTES:
				retValue = this.getSpeed() * 60 * 1000;
				break;
			default:
				break;
			}

		return retValue;
	}

	// ++++++++++++++++++++++++++++++++++++++++++ Derived methods ++++++++++++++++++++++++++++++++++++++++++


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + speed;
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
		SweepArmSpeed other = (SweepArmSpeed)obj;
		if( speed != other.speed )
			return false;
		if( unit != other.unit )
			return false;
		return true;
	}



	@Override
	public String toString()
	{
		// Shows the unit and raw speed, not the millisecond value.
		return "SweepArmSpeed [sweepArmSpeedUnit=" + unit + ", sweepArmSpeed=" + speed + "]";
	}



}
