package com.belviren.customQuiz.util;

import java.util.UUID;

public class RandomUtils
{
	public static String generateCharacters(int number)
	{
		//TODO: Make this actually generate an amount of characters, rather than just a UUID
		return UUID.randomUUID().toString();
	}
}
