<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an exported Subversion XML log into an HTML page: one table row per revision with its author, date, message and changed paths. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/log">
    <html>
      <head>
        <title>Log</title>
        <style type="text/css">
          body { font-family: sans-serif; font-size: 10pt; }
          table { border-collapse: collapse; width: 100%; }
          th, td { border: 1px solid #c0c0c0; padding: 3px 6px; text-align: left; vertical-align: top; }
          th { background: #e8e8e8; }
          .msg { white-space: pre-wrap; }
          .paths { font-family: monospace; font-size: 9pt; }
        </style>
      </head>
      <body>
        <table>
          <tr>
            <th>Revision</th>
            <th>Author</th>
            <th>Date</th>
            <th>Message</th>
            <th>Changed Paths</th>
          </tr>
          <xsl:apply-templates select="logentry"/>
        </table>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="logentry">
    <tr>
      <td><xsl:value-of select="@revision"/></td>
      <td><xsl:value-of select="author"/></td>
      <td><xsl:value-of select="date"/></td>
      <td class="msg"><xsl:value-of select="msg"/></td>
      <td class="paths">
        <xsl:for-each select="paths/path">
          <xsl:value-of select="@action"/>
          <xsl:text> </xsl:text>
          <xsl:value-of select="."/>
          <xsl:if test="@copyfrom-path">
            <xsl:text> (from </xsl:text>
            <xsl:value-of select="@copyfrom-path"/>
            <xsl:text>@</xsl:text>
            <xsl:value-of select="@copyfrom-rev"/>
            <xsl:text>)</xsl:text>
          </xsl:if>
          <br/>
        </xsl:for-each>
      </td>
    </tr>
  </xsl:template>
</xsl:stylesheet>
