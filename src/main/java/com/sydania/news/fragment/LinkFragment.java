/*
 * Opens links in an outside activity through an ACTION_VIEW intent, either from fragment arguments
 * or from other callers, and accepts only http, https and a small set of other schemes.
 * onCreateView opens the link only when the "isDefault" argument is set, using request code 302;
 * openUrl uses 301 and no MIME type. getIntentType maps the "type" argument to a MIME type, and
 * the URI is normalised before its scheme is checked.
 */
package com.sydania.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.LayoutIds;
import com.sydania.news.activity.BaseActivity;

public class LinkFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// getBoolean gives false when the key is absent, so a missing flag skips opening the link.
		if (args != null && Boolean.valueOf(args.getBoolean("isDefault")))
		{
			Activity parentActivity = getActivity();
			openLinkFromArgs(parentActivity, 302);
		}

		return inflater.inflate(LayoutIds.fragment_link, container, false);
	}

	public void openLinkFromArgs(Activity parentActivity, int requestCode)
	{
		Bundle args = getArguments();
		if (args != null)
		{
			String link = args.getString("link");
			String type = args.getString("type");
			openUrlForResult(link, parentActivity, requestCode, getIntentType(type));
		}
	}

	public static void openUrl(String url, Activity parentActivity)
	{
		openUrlForResult(url, parentActivity, 301, null);
	}

	public static void openUrlForResult(String url, Activity parentActivity, int requestCode,String type)
	{
		if(url!=null && !url.isEmpty())
		{
			Uri uri = Uri.parse(url);
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			{
				uri = uri.normalizeScheme();
			}

			if(isWebScheme(uri))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				if(type==null)
				{
					intent.setData(uri);
				}
				else
				{
					intent.setDataAndType(uri,type);
				}
				// The target starts in a new, cleared task; when the parent is a BaseActivity it
				// is then finished, so it does not stay behind.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (parentActivity != null)
				{
					parentActivity.startActivityForResult(intent, requestCode);
					if(parentActivity instanceof BaseActivity)
					{
						parentActivity.finish();
					}
				}
			}
		}
	}

	public static boolean isWebScheme(Uri url)
	{
		boolean supported = false;
		if(url!=null)
		{
			String scheme = url.getScheme();
			if (scheme != null)
			{
				scheme = scheme.toLowerCase();
				// isMailScheme widens the accepted set, so mailto, sms, tel, geo and
				// google.streetview also count as supported here.
				if(scheme.equals("http") || scheme.equals("https") || isMailScheme(url))
				{
					supported = true;
				}
			}
		}
		return supported;
	}

	public static boolean isMailScheme(Uri url)
	{
		boolean supported = false;
		if(url!=null)
		{
			String scheme = url.getScheme();
			if (scheme != null)
			{
				// Lowercasing makes the match ignore case, so "MAILTO" also counts.
				scheme = scheme.toLowerCase();
				if(scheme.equals("mailto") || scheme.equals("sms") || scheme.equals("tel") || scheme.equals("geo") || scheme.equals("google.streetview") )
				{
					supported = true;
				}
			}
		}
		return supported;
	}

	public static String getIntentType(String type)
	{
		if(type!=null)
		{
			// Only the exact value "video" yields a type; any other value, including null, gives
			// null, which openUrlForResult treats as no MIME type.
			if(org.apache.commons.lang3.StringUtils.equals(type,"video"))
			{
				return "video/*";
			}
		}
		return null;
	}
}
