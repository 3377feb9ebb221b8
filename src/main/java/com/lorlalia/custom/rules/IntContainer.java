/*
 * Hands out case numbers that count from 1 up to a maximum, then wrap back to 1.
 */
package com.lorlalia.custom.rules;

class IntContainer
{

	IntContainer(int maxScenario)
	{
		m_maxScenario = maxScenario;
	}

	IntContainer(String maxScenario)
	{
		m_maxScenario = Integer.parseInt(maxScenario);
	}
	
	/**
	 * Returns the current value before advancing, so a maximum of 3 yields 1, 2, 3, 1; a maximum
	 * below 1 always yields 1.
	 */
	int getNextCaseNumber()
	{
		int l_caseNumber = m_currentScenario;
		if (m_currentScenario < m_maxScenario)
		{
			m_currentScenario++;
		}
		else
		{
			m_currentScenario = 1;
		}
		return l_caseNumber;
	}
	
	public int m_currentScenario = 1;
	public int m_maxScenario;
}
