<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an exported Subversion XML log into plain text: per revision a header line, the changed paths and the message. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>

  <xsl:variable name="nl" select="'&#10;'"/>
  <xsl:variable name="rule" select="'------------------------------------------------------------------------'"/>

  <xsl:template match="/log">
    <xsl:apply-templates select="logentry"/>
    <xsl:value-of select="$rule"/>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <xsl:template match="logentry">
    <xsl:value-of select="$rule"/>
    <xsl:value-of select="$nl"/>
    <xsl:text>r</xsl:text>
    <xsl:value-of select="@revision"/>
    <xsl:text> | </xsl:text>
    <xsl:value-of select="author"/>
    <xsl:text> | </xsl:text>
    <xsl:value-of select="date"/>
    <xsl:value-of select="$nl"/>
    <xsl:if test="paths/path">
      <xsl:text>Changed paths:</xsl:text>
      <xsl:value-of select="$nl"/>
      <xsl:for-each select="paths/path">
        <xsl:text>   </xsl:text>
        <xsl:value-of select="@action"/>
        <xsl:text> </xsl:text>
        <xsl:value-of select="."/>
        <xsl:if test="@copyfrom-path">
          <xsl:text> (from </xsl:text>
          <xsl:value-of select="@copyfrom-path"/>
          <xsl:text>:</xsl:text>
          <xsl:value-of select="@copyfrom-rev"/>
          <xsl:text>)</xsl:text>
        </xsl:if>
        <xsl:value-of select="$nl"/>
      </xsl:for-each>
    </xsl:if>
    <xsl:value-of select="$nl"/>
    <xsl:value-of select="msg"/>
    <xsl:value-of select="$nl"/>
  </xsl:template>
</xsl:stylesheet>
